/*
 * Declares the analytics calls the Unity side makes: online parameter reads with a caller-given
 * default, mission, charge, purchase, reward and custom events, consent flags, and a track and
 * super-property API. Many calls come in pairs with the same parameters under two names, such as
 * onCustomEvent and customEvent, or onChargeRequest and onRechargeRequest. Numeric values in the
 * track and super-property calls arrive as strings.
 */
package com.drateno.bridge.interfaces;

import org.json.JSONObject;

/** The calls Unity makes on UnityYodo1AnalyticsLocal. */
public interface Yodo1AnalyticsInterface {
    String getStringParams(String pParamName, String pDefaultValue);
    boolean getBoolParams(String pParamName, boolean pDefaultValue);
    void onMissionBegion(String pMissionId);
    void onMissionCompleted(String pMissionId);
    void onMissionFailed(String pMissionId, String pCause);
    void onCustomEvent(String eventName, String jsonString);
    void onCustomEventAppsflyer(String eventName, String jsonString);
    void onCustomEventSwrve(String eventName, String jsonString);
    void onUserUpdateSwrve(String properties);
    /**
     * payType is an int here, while Yodo1PaymentInterface's purchase overloads take a pay type
     * either as a String or as an int.
     */
    void onChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType, double gecoinAmount, int payType);
    void onChargeSuccess(String orderId);
    void onChargeFail(String orderId);
    void onPurchase(String item, int number, double price);
    void customEvent(String eventName, String jsonString);
    void customEventAppsflyer(String eventName, String jsonString);
    void customEventSwrve(String eventName, String jsonString);
    void userUpdateSwrve(String properties);
    void onRechargeRequest(String orderId, String iapId, double currencyAmount, String currencyType, double gecoinAmount, int payType);
    void onRechargeSuccess(String orderId);
    void onRechargeFail(String orderId);
    void onPurchanseGamecoin(String item, int number, double price);
    void onUseItem(String item, int number, double price);
    void createRole(String pRoleName);
    void onReward(double pReward, int pType, String pCause);
    void onGameReward(double reward, int type, String cause);
    void setPlayerLevel(int playerLevel);
    /**
     * Takes the purchase's public key, signature and raw data, with price and currency as strings;
     * validateInAppPurchase has the same parameters.
     */
    void onValidateInAppPurchase(String publicKey, String signature, String purchaseData, String price, String currency);
    void validateInAppPurchase(String publicKey, String signature, String purchaseData, String price, String currency);
    /**
     * The only call that takes a JSONObject; the onSetGACustomDimension01 to 03 calls below take
     * one string each.
     */
    void gaCustomDimensions(JSONObject json);
    void setUserConsent(boolean enable);
    void setTagForUnderAgeOfConsent(boolean enable);
    void setDoNotSell(boolean doNotSell);
    void onTrack(String params);
    /**
     * Each save call takes an event name, a property name and the value as a string, named after
     * the value's type; submitTrack takes only the event name.
     */
    void saveTrackWithEventNameIntValue(String eventString, String property, String propertyInt);
    void saveTrackWithEventName(String eventString, String property, String propertyString);
    void saveTrackWithEventNameFloatValue(String eventString, String property, String propertyFloat);
    void saveTrackWithEventNameDoubleValue(String eventString, String property, String propertyDouble);
    void submitTrack(String eventName);
    /**
     * The super-property registers take the same string-typed values keyed by property name alone;
     * onGetSuperProperty answers one property, onGetSuperPropertys all of them as one string.
     */
    void onRegisterSuperPropertyWithIntValue(String property, String propertyInt);
    void onRegisterSuperProperty(String property, String propertyString);
    void onRegisterSuperPropertyWithFloatValue(String property, String propertyFloat);
    void onRegisterSuperPropertyWithDoubleValue(String property, String propertyDouble);
    void onUnregisterSuperProperty(String property);
    String onGetSuperProperty(String property);
    String onGetSuperPropertys();
    void onClearSuperProperties();
    void onSetGACustomDimension01(String param);
    void onSetGACustomDimension02(String param);
    void onSetGACustomDimension03(String param);
}
