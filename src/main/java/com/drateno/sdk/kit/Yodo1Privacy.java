package com.drateno.sdk.kit;

/**
 * The player's privacy choices that the SDK hands to each plug-in: consent, under the age of
 * consent, and do not sell.
 */
public class Yodo1Privacy {
    private boolean userConsent;
    private boolean ageRestrictedUser;
    private boolean doNotSell;

    /**
     * There are no setters, so the three choices are fixed once built and a changed choice needs a
     * new instance.
     */
    public Yodo1Privacy(boolean userConsent, boolean ageRestrictedUser, boolean doNotSell) {
        this.userConsent = userConsent;
        this.ageRestrictedUser = ageRestrictedUser;
        this.doNotSell = doNotSell;
    }

    public boolean isUserConsent() {
        return userConsent;
    }

    public boolean isAgeRestrictedUser() {
        return ageRestrictedUser;
    }

    public boolean isDoNotSell() {
        return doNotSell;
    }
}
