package com.drateno.advert.entity;

/**
 * Why an ad could not be shown. The codes are the ones the ad adapters report.
 */
public enum AdErrorCode {
    /** The network gave no reason. */
    Unknown(0),
    /** No ad is loaded: shown before a load, or the loaded ad was used up or has expired. */
    NotLoaded(2),
    /** The network had no ad, or did not answer in time. */
    NoFill(3),
    /** The ad type is switched off in the online config. */
    AdvertOff(4),
    /** An id the network needs is missing from the online config. */
    ConfigMissing(5),
    /** The network reported a load or render failure. */
    NetworkError(6);

    /**
     * The codes are not contiguous. 1 has no constant, so fromCode(1) gives Unknown, as does any
     * code outside the list.
     */
    private final int code;

    AdErrorCode(int code) {
        this.code = code;
    }

    public int value() {
        return code;
    }

    public static AdErrorCode fromCode(int code) {
        for (AdErrorCode errorCode : values()) {
            if (errorCode.code == code) {
                return errorCode;
            }
        }
        return Unknown;
    }
}
