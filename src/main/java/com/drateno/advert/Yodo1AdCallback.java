package com.drateno.advert;

/**
 * What an ad adapter reports while it shows an ad: events by code, and a failure.
 */
public interface Yodo1AdCallback {
    /**
     * Codes 1 and 3 are not defined. Yodo1Advert ignores any code other than these four.
     */
    int EVENT_CLOSED = 0;
    int EVENT_CLICKED = 2;
    int EVENT_SHOWN = 4;
    int EVENT_REWARDED = 5;

    void onEvent(int eventCode, String advertCode);

    /** errorCode is one of the {@link com.drateno.advert.entity.AdErrorCode} values. */
    void onAdError(int errorCode, String errorMsg, String advertCode);
}
