package com.drateno.advert;

/**
 * The result of loading the next ad of one ad type.
 */
public interface Yodo1ReloadCallback {
    /**
     * Yodo1Advert only logs both results. Whether an ad is loaded is asked of the adapter at show
     * time.
     */
    void onReloadSuccess(String advertCode);

    /** errorCode is an {@link com.drateno.advert.entity.AdErrorCode} value, adErrorCode the network's own code. */
    void onReloadFailed(int errorCode, int adErrorCode, String adErrorMsg, String advertCode);
}
