/*
 * Static entry points for the game's analytics. Mission, charge, item, reward, role and level
 * calls pass their arguments unchanged to the Yodo1AnalyticsHelper singleton and keep no state
 * here. The three privacy setters work in two steps: each records its flag on the Yodo1Builder
 * singleton, then updatePrivacy sends the builder's whole privacy object to the helper. The helper
 * therefore always gets the combined state of all three flags, not just the one that changed.
 */
package com.drateno.analytics.open;

import com.drateno.analytics.helper.Yodo1AnalyticsHelper;
import com.drateno.android.sdk.Yodo1Builder;

import java.util.HashMap;

/**
 * The game's analytics calls. Each goes through Yodo1AnalyticsHelper to the analytics plug-ins.
 */
public class Yodo1Analytics {
    public static void onMissionBegion(String missionId) {
        Yodo1AnalyticsHelper.getInstance().missionBegin(missionId);
    }

    public static void onMissionCompleted(String missionId) {
        Yodo1AnalyticsHelper.getInstance().missionCompleted(missionId);
    }

    public static void onMissionFailed(String missionId, String cause) {
        Yodo1AnalyticsHelper.getInstance().missionFailed(missionId, cause);
    }

    /**
     * currencyAmount is the real money paid and currencyType its currency; virtualCurrencyAmount
     * and payType go through as given, with no conversion or check here.
     */
    public static void onChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType,
                                       double virtualCurrencyAmount, int payType) {
        Yodo1AnalyticsHelper.getInstance().onChargeRequest(orderId, iapId, currencyAmount, currencyType, virtualCurrencyAmount, payType);
    }

    public static void onChargeSuccess(String orderId) {
        Yodo1AnalyticsHelper.getInstance().onChargeSuccess(orderId);
    }

    public static void onChargeFail(String orderId) {
        Yodo1AnalyticsHelper.getInstance().onChargeFail(orderId);
    }

    /**
     * This goes to the helper's onPurchanse and onUseItem goes to onUse, the names under which the
     * helper and AdapterAnalyzeBase take purchases and item use.
     */
    public static void onPurchase(String item, int number, double price) {
        Yodo1AnalyticsHelper.getInstance().onPurchanse(item, number, price);
    }

    public static void onUseItem(String item, int number, double price) {
        Yodo1AnalyticsHelper.getInstance().onUse(item, number, price);
    }

    public static void onReward(double reward, int type, String cause) {
        Yodo1AnalyticsHelper.getInstance().onReward(reward, type, cause);
    }

    public static void createRole(String roleName) {
        Yodo1AnalyticsHelper.getInstance().createRole(roleName);
    }

    public static void setPlayerLevel(int playerLevel) {
        Yodo1AnalyticsHelper.getInstance().setPlayerLevel(playerLevel);
    }

    public static void onValidateInAppPurchase(String publicKey, String signature, String purchaseData,
                                               String price, String currency) {
        // purchaseData has no parameter of its own on the helper call, so it travels only inside
        // this map under the key "purchaseData".
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("purchaseData", purchaseData);
        // The event name is fixed to "validateInAppPurchase"; price and currency are passed as the
        // text the caller gave.
        Yodo1AnalyticsHelper.getInstance().onValidateInAppPurchase(publicKey, signature, price, currency,
                "validateInAppPurchase", parameters);
    }

    public static void setUserConsent(boolean consent) {
        // The builder must be updated before updatePrivacy, because updatePrivacy reads the
        // builder; in the other order the helper would get the old flags.
        Yodo1Builder.getInstance().setUserConsent(consent);
        updatePrivacy();
    }

    public static void setTagForUnderAgeOfConsent(boolean underAge) {
        Yodo1Builder.getInstance().setTagForUnderAgeOfConsent(underAge);
        updatePrivacy();
    }

    public static void setDoNotSell(boolean notSell) {
        Yodo1Builder.getInstance().setDoNotSell(notSell);
        updatePrivacy();
    }

    private static void updatePrivacy() {
        // The full privacy object is read again on each call, so a change made through any of the
        // three setters reaches the helper together with the other two flags.
        Yodo1AnalyticsHelper.getInstance().setPrivacy(Yodo1Builder.getInstance().getPrivacy());
    }
}
