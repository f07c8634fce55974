/*
 * Abstract base for the analytics plug-ins. Every method has a default body, so a subclass
 * overrides only what its service takes. The three identity getters return "", and the two
 * super-property getters return null unless a plug-in overrides them. Events come in two onEvent
 * overloads, one keyed by an int id and one by a String id.
 */
package com.drateno.android.dmp;

import android.app.Application;
import android.content.Context;

import com.drateno.sdk.kit.Yodo1Privacy;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the analytics plug-ins that Yodo1AnalyticsAdapterFactory loads. Every call does nothing
 * here; a plug-in overrides the calls its service takes.
 */
public abstract class AdapterAnalyzeBase {

    /**
     * The empty string here means the plug-in gave no code, and the same holds for the two version
     * getters below.
     */
    public String getAnalyzeCode() {
        return "";
    }

    public String getSdkVersion() {
        return "";
    }

    public String getAdapterVersion() {
        return "";
    }

    /** Called when the game starts analytics, with the game's app key. */
    public void initSDK(Context context, String appKey) {
    }

    /**
     * Receives the Application itself, separate from initSDK, which gets a context and the app
     * key.
     */
    public void onCreateApplication(Application application) {
    }

    /**
     * Receives the whole privacy object, in the form that Yodo1Analytics.updatePrivacy builds from
     * the builder's combined flags.
     */
    public void setPrivacy(Yodo1Privacy privacy, Context context) {
    }

    public void onEvent(Context context, int eventId, Map<String, Object> attributes) {
    }

    public void onEvent(Context context, String eventId, Map<String, Object> attributes) {
    }

    public void onEventAppsflyer(Context context, String eventName, Map<String, Object> eventValue) {
    }

    public void onEventSwrve(Context context, String eventName, Map<String, Object> parameters) {
    }

    public void onUserUpdateSwrve(Map<String, Object> attributes) {
    }

    public void login(Yodo1DMPAccount account) {
    }

    public void setAccount(Yodo1DMPAccount account) {
    }

    public void logout() {
    }

    public void setPlayerLevel(int playerLevel) {
    }

    public void onChargeRequest(Yodo1DMPPay pay) {
    }

    public void onChargeSuccess(Yodo1DMPPay pay) {
    }

    public void onChargeFail(Yodo1DMPPay pay) {
    }

    public void missionBegin(String missionId) {
    }

    public void missionCompleted(String missionId) {
    }

    public void missionFailed(String missionId, String cause) {
    }

    public void onReward(double virtualCurrencyAmount, int reason, String name) {
    }

    public void onPurchanse(String item, int amount, double price) {
    }

    public void onUse(String item, int amount, double price) {
    }

    public void onValidateInAppPurchase(Context context, String marketIdentifier, String transactionId,
                                        String productLocalizedPrice, String currencyCode, String event,
                                        HashMap<String, String> customParameters) {
    }

    public void createRole(String role) {
    }

    /**
     * value is an Object so that Unity's string, int, float and double variants can all be taken
     * by one method.
     */
    public void onRegisterSuperProperty(Context context, String superProperty, Object value) {
    }

    public void onClearSuperProperties(Context context) {
    }

    public void onUnregisterSuperProperty(Context context, String superPropertyName) {
    }

    /**
     * null, not "", is the base answer meaning this plug-in holds no such value.
     */
    public String onGetSuperProperty(Context context, String superPropertyName) {
        return null;
    }

    public String onGetSuperPropertys(Context context) {
        return null;
    }

    public void onTrack(Context context, String superProperty) {
    }

    /**
     * value is an Object for the same reason as in onRegisterSuperProperty, so one method takes
     * every typed saveTrack variant.
     */
    public void saveTrack(String track, String destName, Object value) {
    }

    public void submitTrack(Context context, String track) {
    }

    /**
     * There is one setter per dimension slot, matching Unity's onSetGACustomDimension01 to 03.
     */
    public void setCustomDimension01(String dimen01) {
    }

    public void setCustomDimension02(String dimen02) {
    }

    public void setCustomDimension03(String dimen03) {
    }
}
