package com.drateno.advert;

/**
 * The result of setting up an ad network's SDK or one of its ad types.
 */
public interface Yodo1AdInitializeCallback {
    /**
     * Yodo1Advert takes success as the cue for the next set-up step, and only logs a failure.
     */
    void onInitializeSuccess(String advertCode);

    /** errorCode is an {@link com.drateno.advert.entity.AdErrorCode} value, adErrorCode the network's own code. */
    void onInitializeFailed(int errorCode, int adErrorCode, String adErrorMsg, String advertCode);
}
