package com.drateno.android.sdk.callback;

/** The player's answer in the privacy UI: the age given, whether a parent answered, and consent. */
public interface Yodo1LicenseCallback {
    /**
     * Yodo1Game sends isParental as whether age is below the agreement's child age limit.
     */
    void onResult(int age, boolean isParental, boolean isConsent);
}
