/*
 * Interstitial events for the game; after a close or a failure, Yodo1Advert loads the next ad.
 */
package com.drateno.advert.callback;

import com.drateno.advert.entity.AdErrorCode;

public interface InterstitialCallback {
    void onInterstitialShowSucceeded();

    void onInterstitialShowFailed(AdErrorCode errorCode);

    void onInterstitialClicked();

    void onInterstitialClosed();
}
