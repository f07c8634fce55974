package com.drateno.android.sdk;

import android.app.Activity;

import com.drateno.sdk.kit.Yodo1Privacy;

/**
 * What the game handed the SDK: its activity, app key and region, and the player's privacy
 * choices. Yodo1Game sets them in initSDK and onCreate; the privacy choices come through Yodo1Game
 * and Yodo1Analytics.
 */
public class Yodo1Builder {
    /**
     * One per process. The privacy flags start false, and the app key and region start empty,
     * until they are set.
     */
    private static Yodo1Builder instance;
    /**
     * Held until a later initSDK or onCreate replaces it.
     */
    private Activity activity;
    private String appKey = "";
    private String regionCode = "";
    private boolean userConsent;
    private boolean tagForUnderAgeOfConsent;
    private boolean doNotSell;

    public static synchronized Yodo1Builder getInstance() {
        if (instance == null) {
            instance = new Yodo1Builder();
        }
        return instance;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setUserConsent(boolean userConsent) {
        this.userConsent = userConsent;
    }

    public void setTagForUnderAgeOfConsent(boolean tagForUnderAgeOfConsent) {
        this.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
    }

    public void setDoNotSell(boolean doNotSell) {
        this.doNotSell = doNotSell;
    }

    /**
     * A new object on each call, built from the three flags as they are now. A later set call does
     * not change one handed out before.
     */
    public Yodo1Privacy getPrivacy() {
        return new Yodo1Privacy(userConsent, tagForUnderAgeOfConsent, doNotSell);
    }
}
