/*
 * Declares the device, config and UI helper calls the Unity side makes: identifiers and codes
 * returned as strings, lookups by key, pages and dialogs to open, and a saveToNativeRuntime and
 * getNativeRuntime pair of string key-value calls. The calls that answer later name a Unity object
 * and callback method: showAlert, exit, verifyActivationcode, showUserPrivateInfoUI and
 * queryUserAgreementHasUpdate.
 */
package com.drateno.bridge.interfaces;

/** The calls Unity makes on UnityYodo1Utils. */
public interface Yodo1UtilsInterface {
    String getDeviceId();
    String getTalkingDataDeviceId();
    String getConfigParameter(String pKey);
    void moreGame();
    boolean hasMoreGame();
    void openCommunity();
    boolean hasCommunity();
    void openBBS();
    String getVersion();
    String getMetaValueForKey(String key);
    String getPublishChannelCode();
    String getSdkcode();
    void openReviewPage(String pPackageName);
    void openWebPage(String pLinkUrl, String jsonString);
    /**
     * Takes three button labels, and names objectName and methodName for the answer.
     */
    void showAlert(String title, String message, String positiveStr, String negativeStr, String neutralStr, String objectName, String methodName);
    void exit(String gameObject, String callbackName);
    String getCountryCode();
    void verifyActivationcode(String activationCode, String gameObject, String callbackName);
    String getSIM();
    void setLocalLanguage(String localLanguage);
    void showUserPrivateInfoUI(String gameObject, String callbackName, String publishId);
    String getTermsLink();
    String getPolicyLink();
    void saveToNativeRuntime(String k, String v);
    boolean IsChineseMainland(String callbackType);
    String getNativeRuntime(String key);
    void queryUserAgreementHasUpdate(String gameObject, String callbackName);
}
