/*
 * Banner events for the game; Yodo1Advert.showBanner maps adapter event codes onto them.
 */
package com.drateno.advert.callback;

import com.drateno.advert.entity.AdErrorCode;

public interface BannerCallback {
    void onBannerShow();

    void onBannerShowFailed(AdErrorCode errorCode);

    void onBannerClicked();

    void onBannerClosed();
}
