package com.drateno.android.sdk.callback;

/** Whether the user agreement changed since the player accepted it, with its current links. */
public interface Yodo1QueryUserAgreementCallback {
    /**
     * Yodo1Game sends childAgeLimit as 0 when the online config's value is not a number.
     */
    void onResult(boolean isUpdate, int childAgeLimit, String urlTermsService, String urlPrivacyPolicy);
}
