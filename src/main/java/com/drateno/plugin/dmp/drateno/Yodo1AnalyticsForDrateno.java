/*
 * Adapts the analytics base class to Yodo1Sensor: initSDK prepares HTTP, saves the app key, and
 * starts the sensor only once the online config fetch reports back, whatever its status. Each game
 * event becomes a sensor track call, whose properties the varargs helper track builds from
 * alternating names and values. Login, logout and player level go to the sensor's login, loginOut
 * and profileSet.
 */
package com.drateno.plugin.dmp.drateno;

import android.content.Context;

import com.drateno.android.dmp.AdapterAnalyzeBase;
import com.drateno.android.dmp.Yodo1DMPAccount;
import com.drateno.android.dmp.Yodo1DMPPay;
import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.onlineconfig.Yodo1OnlineConfigListener;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.store.YSharedPreferences;
import com.drateno.sensor.Yodo1Sensor;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The analytics plug-in of DMPType.Drateno: sends the game's events and player data through
 * Yodo1Sensor.
 */
public class Yodo1AnalyticsForDrateno extends AdapterAnalyzeBase {
    private static final String TAG = "[Yodo1AnalyticsForDrateno] ";

    @Override
    public String getAnalyzeCode() {
        return "Drateno";
    }

    @Override
    public String getSdkVersion() {
        return Yodo1Sensor.getSensorVersion();
    }

    @Override
    public String getAdapterVersion() {
        return "1.0.0";
    }

    /**
     * The sensor's switch and server address are online parameters, so the sensor starts once the
     * app's online config has answered (or the kept copy stands in for it).
     */
    @Override
    public void initSDK(final Context context, String appKey) {
        // Set up before the config fetch below, which is sent through the same Yodo1HttpManage
        // instance.
        Yodo1HttpManage.getInstance().initHttp(context);
        // Kept where SensorHelper reads the game's key for its "gameKey" super property.
        YSharedPreferences.put(context, "game_appkey", appKey);
        Yodo1OnlineConfig.getInstance().init(context, appKey);
        Yodo1OnlineConfig.getInstance().getOnlineConfig(new Yodo1OnlineConfigListener() {
            @Override
            public void getDataFinish(int status, String msg) {
                // Runs for each status, 0, 1 or 10, so the sensor starts even when no config could
                // be had; initSDK itself never starts it.
                Yodo1Sensor.init(context);
            }
        });
    }

    /** Tracks the event with the given key/value pairs as its properties. */
    private static void track(String eventId, Object... keyValues) {
        JSONObject properties = new JSONObject();
        try {
            // Reads pairs two at a time, and an odd trailing name is ignored: track("e", "a", 1,
            // "b") sends only {"a": 1}.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                // A null value removes the name rather than storing it; a NaN or infinite double
                // throws JSONException, which ends the loop, and the pairs set so far are still
                // tracked.
                properties.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            YLog.e(TAG + "the properties of [" + eventId + "] can't be set", e);
        }
        Yodo1Sensor.track(eventId, properties);
    }

    @Override
    public void onEvent(Context context, int eventId, Map<String, Object> attributes) {
        // The numeric id goes out as its decimal string, so 42 becomes "42".
        onEvent(context, String.valueOf(eventId), attributes);
    }

    @Override
    public void onEvent(Context context, String eventId, Map<String, Object> attributes) {
        // Null attributes send an empty property object; otherwise the map is turned into a
        // JSONObject.
        Yodo1Sensor.track(eventId, attributes == null ? new JSONObject() : new JSONObject(attributes));
    }

    @Override
    public void login(Yodo1DMPAccount account) {
        Yodo1Sensor.login(account.getAccountId());
    }

    @Override
    public void setAccount(Yodo1DMPAccount account) {
        // Setting the account makes the same sensor login as login.
        login(account);
    }

    @Override
    public void logout() {
        Yodo1Sensor.loginOut();
    }

    @Override
    public void setPlayerLevel(int playerLevel) {
        try {
            // The sensor gets a one-field object such as {"level": 12}.
            Yodo1Sensor.profileSet(new JSONObject().put("level", playerLevel));
        } catch (JSONException e) {
            YLog.e(TAG + "setPlayerLevel", e);
        }
    }

    @Override
    public void onChargeRequest(Yodo1DMPPay pay) {
        // Only the request carries product, price, currency, coin and channel; success and failure
        // send the order id alone.
        track("chargeRequest", "orderId", pay.getOrderId(), "productName", pay.getProductName(),
                "productPrice", pay.getProductPrice(), "currencyType", pay.getCurrencyType(),
                "coin", pay.getCoin(), "payChannel", pay.getPayChannel());
    }

    @Override
    public void onChargeSuccess(Yodo1DMPPay pay) {
        track("chargeSuccess", "orderId", pay.getOrderId());
    }

    @Override
    public void onChargeFail(Yodo1DMPPay pay) {
        track("chargeFail", "orderId", pay.getOrderId());
    }

    @Override
    public void missionBegin(String missionId) {
        track("missionBegin", "missionId", missionId);
    }

    @Override
    public void missionCompleted(String missionId) {
        track("missionCompleted", "missionId", missionId);
    }

    @Override
    public void missionFailed(String missionId, String cause) {
        track("missionFailed", "missionId", missionId, "cause", cause);
    }

    @Override
    public void onReward(double virtualCurrencyAmount, int reason, String name) {
        track("reward", "amount", virtualCurrencyAmount, "reason", reason, "name", name);
    }

    @Override
    public void onPurchanse(String item, int amount, double price) {
        track("purchase", "item", item, "amount", amount, "price", price);
    }

    @Override
    public void onUse(String item, int amount, double price) {
        track("use", "item", item, "amount", amount, "price", price);
    }

    /** The Unity call's price and currency, with its purchase data among the parameters. */
    @Override
    public void onValidateInAppPurchase(Context context, String marketIdentifier, String transactionId,
                                        String productLocalizedPrice, String currencyCode, String event,
                                        HashMap<String, String> customParameters) {
        // The tracked event is named by the caller's event argument; of the customParameters map,
        // only its purchaseData entry is sent, and a missing entry leaves that property out.
        track(event, "price", productLocalizedPrice, "currency", currencyCode,
                "purchaseData", customParameters.get("purchaseData"));
    }

    @Override
    public void createRole(String role) {
        track("createRole", "role", role);
    }
}
