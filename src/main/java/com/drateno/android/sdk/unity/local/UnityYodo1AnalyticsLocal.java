/*
 * Serves Unity's analytics calls and keeps no state of its own. getStringParams and getBoolParams
 * read values through YOnlineConfigUtils and fall back to a caller-supplied default. Every other
 * method except gaCustomDimensions forwards its arguments unchanged to a static method of
 * Yodo1Analytics or UnityYodo1Analytics. Several methods are aliases that reach the same target:
 * customEvent and onCustomEvent, the onRecharge and onCharge methods, and onGameReward and
 * onReward. The methods from saveTrackWithEventNameIntValue onward skip the log line that the
 * earlier ones write.
 */
package com.drateno.android.sdk.unity.local;

import android.text.TextUtils;

import com.drateno.analytics.open.Yodo1Analytics;
import com.drateno.analytics.unity.UnityYodo1Analytics;
import com.drateno.android.sdk.utils.YOnlineConfigUtils;
import com.drateno.bridge.interfaces.Yodo1AnalyticsInterface;
import com.drateno.sdk.kit.YLog;

import java.util.Locale;

import org.json.JSONObject;

public class UnityYodo1AnalyticsLocal implements Yodo1AnalyticsInterface {
	
	@Override
	public String getStringParams(String pParamName, String pDefaultValue) {
		YLog.i("Yodo1SDK, Unity call Android --- StringParams ...");
		String value;
		value = YOnlineConfigUtils.getYodo1OnlineConfigParams(pParamName);
		if(TextUtils.isEmpty(value)) {
			value = pDefaultValue;
		}
		return value;
	}


	@Override
	public boolean getBoolParams(String pParamName, boolean pDefaultValue) {
		YLog.i("Yodo1SDK, Unity call Android --- getBoolParams ...");
		String value;
		value = YOnlineConfigUtils.getYodo1OnlineConfigParams(pParamName);
		if(!TextUtils.isEmpty(value) && "on".equals(value.trim().toLowerCase(Locale.getDefault())))
			return true;
		
		if(!TextUtils.isEmpty(value) && "off".equals(value.trim().toLowerCase(Locale.getDefault())))
			return false;
		
		return pDefaultValue;
	}
	

	@Override
	public void onMissionBegion(String pMissionId) {
		YLog.i("Yodo1SDK, Unity call Android --- onMissionBegion ...");
		Yodo1Analytics.onMissionBegion(pMissionId);
	}

	@Override
	public void onMissionCompleted(String pMissionId) {
		YLog.i("Yodo1SDK, Unity call Android --- onMissionCompleted ...");
		Yodo1Analytics.onMissionCompleted(pMissionId);
	}

	@Override
	public void onMissionFailed(String pMissionId, String pCause) {
		YLog.i("Yodo1SDK, Unity call Android --- onMissionFailed ...");
		Yodo1Analytics.onMissionFailed(pMissionId, pCause);
	}
	
	@Override
	public void onCustomEvent(String eventName, String jsonString) {
		YLog.i("Yodo1SDK, Unity call Android --- onCustomEvent ...");
		// Custom events go to UnityYodo1Analytics along with the raw JSON string, while mission,
		// charge and purchase events go to Yodo1Analytics.
		UnityYodo1Analytics.onCustomEvent(eventName, jsonString);
	}
	
	@Override
	public void onCustomEventAppsflyer(String eventName, String jsonString) {
		YLog.i("Yodo1SDK, Unity call Android --- onCustomEventAppsflyer ...");
		UnityYodo1Analytics.onCustomEventAppsflyer(eventName, jsonString);
	}
	
	@Override
	public void onCustomEventSwrve(String eventName, String jsonString) {
		YLog.i("Yodo1SDK, Unity call Android --- onCustomEventSwrve ...");
		UnityYodo1Analytics.onCustomEventSwrve(eventName, jsonString);
	}
	
	@Override
	public void onUserUpdateSwrve(String properties) {
		YLog.i("Yodo1SDK, Unity call Android --- onUserUpdateSwrve ...");
		UnityYodo1Analytics.onUserUpdateSwrve(properties);
	}

	@Override
	public void onChargeRequest(String orderId, String iapId,
            double currencyAmount, String currencyType,
            double gecoinAmount, int payType) {
		YLog.i("Yodo1SDK, Unity call Android --- onChargeRequest ...");
		Yodo1Analytics.onChargeRequest(orderId, iapId, currencyAmount, currencyType, gecoinAmount, payType);
	}

	@Override
	public void onChargeSuccess(String orderId) {
		YLog.i("Yodo1SDK, Unity call Android --- onChargeSuccess ...");
		Yodo1Analytics.onChargeSuccess(orderId);
	}


	@Override
	public void onChargeFail(String orderId) {
		YLog.i("Yodo1SDK, Unity call Android --- onChargeFail ...");
		Yodo1Analytics.onChargeFail(orderId);
	}

	@Override
	public void onPurchase(String item, int number, double price) {
		YLog.i("Yodo1SDK, Unity call Android --- onPurchase ...");
		Yodo1Analytics.onPurchase(item, number, price);
	}


	@Override
	public void customEvent(String eventName, String jsonString) {
		YLog.i("Yodo1SDK, Unity call Android --- customEvent ...");
		// Alias of onCustomEvent, with the same target and arguments. customEventAppsflyer,
		// customEventSwrve and userUpdateSwrve below mirror their on-prefixed counterparts in the
		// same way.
		UnityYodo1Analytics.onCustomEvent(eventName, jsonString);		
	}


	@Override
	public void customEventAppsflyer(String eventName, String jsonString) {
		YLog.i("Yodo1SDK, Unity call Android --- customEventAppsflyer ...");
		UnityYodo1Analytics.onCustomEventAppsflyer(eventName, jsonString);
	}


	@Override
	public void customEventSwrve(String eventName, String jsonString) {
		YLog.i("Yodo1SDK, Unity call Android --- customEventSwrve ...");
		UnityYodo1Analytics.onCustomEventSwrve(eventName, jsonString);
	}


	@Override
	public void userUpdateSwrve(String properties) {
		YLog.i("Yodo1SDK, Unity call Android --- userUpdateSwrve ...");
		UnityYodo1Analytics.onUserUpdateSwrve(properties);
	}


	@Override
	public void onRechargeRequest(String orderId, String iapId,
			double currencyAmount, String currencyType, double gecoinAmount,
			int payType) {
		YLog.i("Yodo1SDK, Unity call Android --- onRechargeRequest ...");
		// Same target and arguments as onChargeRequest, so either name records one charge request.
		// onRechargeSuccess and onRechargeFail likewise map to onChargeSuccess and onChargeFail.
		Yodo1Analytics.onChargeRequest(orderId, iapId, currencyAmount, currencyType, gecoinAmount, payType);
	}


	@Override
	public void onRechargeSuccess(String orderId) {
		YLog.i("Yodo1SDK, Unity call Android --- onRechargeSuccess ...");
		Yodo1Analytics.onChargeSuccess(orderId);		
	}


	@Override
	public void onRechargeFail(String orderId) {
		YLog.i("Yodo1SDK, Unity call Android --- onRechargeFail ...");
		Yodo1Analytics.onChargeFail(orderId);		
	}


	@Override
	public void onPurchanseGamecoin(String item, int number, double price) {
		YLog.i("Yodo1SDK, Unity call Android --- onPurchanseGamecoin ...");
		// Same call as onPurchase; the item, count and price pass through unchanged.
		Yodo1Analytics.onPurchase(item, number, price);
	}

	@Override
	public void onUseItem(String item, int number, double price) {
		YLog.i("Yodo1SDK, Unity call Android --- onUseItem ...");
		Yodo1Analytics.onUseItem(item, number, price);
	}
	
	@Override
	public void createRole(String pRoleName) {
		YLog.i("call Yodo1AnalyticsLocal createRole ...");
		// This log line and the one in onReward use a different prefix from the rest of the class.
		Yodo1Analytics.createRole(pRoleName);
	}

	@Override
	public void onReward(double pReward, int pType, String pCause) {
		YLog.i("call Yodo1AnalyticsLocal onReward ...");
		Yodo1Analytics.onReward(pReward, pType, pCause);
	}

	@Override
	public void onGameReward(double reward, int type, String cause) {
		YLog.i("Yodo1SDK, Unity call Android --- onGameReward ...");
		// onGameReward and onReward both forward to Yodo1Analytics.onReward with the same
		// arguments.
		Yodo1Analytics.onReward(reward, type, cause);
	}

	@Override
	public void setPlayerLevel(int playerLevel) {
		YLog.i("Yodo1SDK, Unity call Android --- setPlayerLevel ...");
		Yodo1Analytics.setPlayerLevel(playerLevel);
	}

	@Override
	public void onValidateInAppPurchase(String publicKey, 
			String signature, String purchaseData, String price, String currency) {
		YLog.i("Yodo1SDK, Unity call Android --- onValidateInAppPurchase ...");
		Yodo1Analytics.onValidateInAppPurchase(publicKey, signature, purchaseData, price, currency);
	}
	
	@Override
	public void validateInAppPurchase(String publicKey, 
			String signature, String purchaseData, String price, String currency) {
		YLog.i("Yodo1SDK, Unity call Android --- onValidateInAppPurchase ...");
		// onValidateInAppPurchase above goes to Yodo1Analytics, while this method goes to
		// UnityYodo1Analytics. Both write the same log text, so the logs do not show which one was
		// called.
		UnityYodo1Analytics.onValidateInAppPurchase(publicKey, signature, purchaseData, price, currency);
	}
	
	@Override
	public void gaCustomDimensions(final JSONObject json) {
		// Only writes a log line; the json argument is neither read nor forwarded.
		YLog.i("Yodo1SDK, Unity call Android --- gaCustomDimensions ...null");
	}

	@Override
	public void setUserConsent(final boolean enable) {
		YLog.i("Yodo1SDK, Unity call Android --- setUserConsent ...");
		// The consent, under-age and do-not-sell flags go straight to Yodo1Analytics, and this
		// class keeps no copy of them.
		Yodo1Analytics.setUserConsent(enable);
	}

	@Override
	public void setTagForUnderAgeOfConsent(final boolean enable) {
		YLog.i("Yodo1SDK, Unity call Android --- setTagForUnderAgeOfConsent ...");
		Yodo1Analytics.setTagForUnderAgeOfConsent(enable);
	}

	@Override
	public void setDoNotSell(final boolean doNotSell) {
		YLog.i("Yodo1SDK, Unity call Android --- setDoNotSell ...");
		Yodo1Analytics.setDoNotSell(doNotSell);
	}

	@Override
	public void onTrack(final String params) {
		YLog.i("Yodo1SDK, Unity call Android --- onTrack ...");
		UnityYodo1Analytics.onTrack(params);
	}

	@Override
	public void saveTrackWithEventNameIntValue(final String eventString, final String property, final String propertyInt) {
		// Numeric values arrive as strings and are forwarded unparsed; this class does no
		// conversion.
		UnityYodo1Analytics.saveTrackWithEventNameIntValue(eventString, property, propertyInt);
	}

	@Override
	public void saveTrackWithEventName(final String eventString, final String property, final String propertyString) {
		UnityYodo1Analytics.saveTrackWithEventName(eventString, property, propertyString);
	}

	@Override
	public void saveTrackWithEventNameFloatValue(final String eventString, final String property, final String propertyFloat) {
		UnityYodo1Analytics.saveTrackWithEventNameFloatValue(eventString, property, propertyFloat);
	}

	@Override
	public void saveTrackWithEventNameDoubleValue(final String eventString, final String property, final String propertyDouble) {
		UnityYodo1Analytics.saveTrackWithEventNameDoubleValue(eventString, property, propertyDouble);
	}

	@Override
	public void submitTrack(final String eventName) {
		// Only the event name is forwarded; no properties are passed from this class.
		UnityYodo1Analytics.submitTrack(eventName);
	}

	@Override
	public void onRegisterSuperPropertyWithIntValue(final String property, final String propertyInt) {
		// Super property values arrive as strings for every type, including int, float and double,
		// and are forwarded unparsed.
		UnityYodo1Analytics.onRegisterSuperPropertyWithIntValue(property, propertyInt);
	}

	@Override
	public void onRegisterSuperProperty(final String property, final String propertyString) {
		UnityYodo1Analytics.onRegisterSuperProperty(property, propertyString);
	}

	@Override
	public void onRegisterSuperPropertyWithFloatValue(final String property, final String propertyFloat) {
		UnityYodo1Analytics.onRegisterSuperPropertyWithFloatValue(property, propertyFloat);
	}

	@Override
	public void onRegisterSuperPropertyWithDoubleValue(final String property, final String propertyDouble) {
		UnityYodo1Analytics.onRegisterSuperPropertyWithDoubleValue(property, propertyDouble);
	}

	@Override
	public void onUnregisterSuperProperty(final String property) {
		UnityYodo1Analytics.onUnregisterSuperProperty(property);
	}

	@Override
	public String onGetSuperProperty(final String property) {
		 // Returns whatever UnityYodo1Analytics returns, without supplying a default for a missing
		 // property.
		 return UnityYodo1Analytics.onGetSuperProperty(property);
	}

	@Override
	public String onGetSuperPropertys() {
		return UnityYodo1Analytics.onGetSuperPropertys();
	}

	@Override
	public void onClearSuperProperties() {
		UnityYodo1Analytics.onClearSuperProperties();
	}

	@Override
	public void onSetGACustomDimension01(final String param) {
		// Each of the three dimension setters forwards one string to the UnityYodo1Analytics
		// setter with the matching number.
		UnityYodo1Analytics.onSetGACustomDimension01(param);
	}

	@Override
	public void onSetGACustomDimension02(final String param) {
		UnityYodo1Analytics.onSetGACustomDimension02(param);
	}

	@Override
	public void onSetGACustomDimension03(final String param) {
		UnityYodo1Analytics.onSetGACustomDimension03(param);
	}
}
