/*
 * Native ad events for the game; AdvertHelper answers each show with
 * onNativeShowFailed(NotLoaded).
 */
package com.drateno.advert.callback;

import com.drateno.advert.entity.AdErrorCode;

public interface NativeCallback {
    void onNativeShow();

    void onNativeShowFailed(AdErrorCode errorCode);

    void onNativeClicked();

    void onNativeClosed();
}
