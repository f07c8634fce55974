/*
 * Drives UnityYodo1AnalyticsLocal from a plain Robolectric activity that holds an SDK created and
 * initialised with a demo key. The tests then check what the local sensor routes recorded.
 * received() lists the recorded event names in order, and properties(i) gives the properties of
 * the i-th event. Only some bridge calls record events. Consent setters reach each adapter in the
 * factory's map through setPrivacy. With signature checking switched on in the manifest metadata,
 * a call throws before anything is recorded. The backend server is stopped after each test.
 */
package com.drateno.android.sdk.unity.local;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.drateno.analytics.exception.SignatureVerifyException;
import com.drateno.analytics.helper.Yodo1AnalyticsHelper;
import com.drateno.android.dmp.AdapterAnalyzeBase;
import com.drateno.android.dmp.Yodo1AnalyticsAdapterFactory;
import com.drateno.android.sdk.unity.UnityYodo1SDK;
import com.drateno.sdk.kit.Yodo1Privacy;
import com.drateno.sensor.SensorTestStart;
import com.drateno.server.BackendServer;
import com.drateno.server.SensorRoutes;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static com.drateno.TestSupport.idle;
import static com.drateno.sensor.SensorTestStart.properties;
import static com.drateno.sensor.SensorTestStart.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Unity's analytics calls, each from the bridge to what the backend stand-in received. */
@RunWith(RobolectricTestRunner.class)
public class UnityYodo1AnalyticsLocalTest {
    /**
     * A new instance per test method, created before start() has built the activity.
     */
    private final UnityYodo1AnalyticsLocal local = new UnityYodo1AnalyticsLocal();
    private Activity activity;

    @Before
    public void start() throws Exception {
        // fresh() runs before the activity and SDK exist, so the SDK is created against whatever
        // state it sets up.
        SensorTestStart.fresh();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityYodo1SDK sdk = new UnityYodo1SDK();
        // The SDK receives the activity before initSDK. idle() then lets the scheduled init finish
        // before any test call.
        sdk.onCreate(activity);
        sdk.initSDK("demo_app_key", "CN");
        idle();
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    @Test
    public void onlineParams() {
        assertEquals("http://127.0.0.1:18517/sa?project=default", local.getStringParams("Sensors_ServerUrl", "none"));
        // A missing parameter returns the caller's default.
        assertEquals("none", local.getStringParams("No_Such_Param", "none"));
        assertTrue(local.getBoolParams("Sensors_Switch", false));
        // The stored "Sensors_Switch_DebugMode" value wins over a default of true.
        assertEquals(false, local.getBoolParams("Sensors_Switch_DebugMode", true));
        // A parameter whose value is a URL rather than a boolean still yields true here, with true
        // as the default.
        assertTrue(local.getBoolParams("Sensors_ServerUrl", true));
    }

    @Test
    public void gameEvents() throws Exception {
        local.onMissionBegion("m1");
        local.onMissionCompleted("m1");
        local.onMissionFailed("m2", "timeout");
        local.onChargeRequest("o1", "gem_pack", 6.0, "CNY", 60, 1);
        local.onChargeSuccess("o1");
        local.onChargeFail("o2");
        local.onRechargeRequest("o3", "gem_pack", 6.0, "CNY", 60, 1);
        local.onRechargeSuccess("o3");
        local.onRechargeFail("o4");
        local.onPurchase("sword", 1, 60);
        local.onPurchanseGamecoin("shield", 2, 30);
        local.onUseItem("sword", 1, 60);
        local.createRole("knight");
        local.onReward(10, 1, "daily");
        local.onGameReward(5, 2, "ad");
        local.setPlayerLevel(3);
        local.onValidateInAppPurchase("key", "sig", "{\"orderId\":\"o1\"}", "6.00", "CNY");
        local.validateInAppPurchase("key", "sig", "{\"orderId\":\"o3\"}", "6.00", "CNY");
        // The calls only queue their events, and idle() lets them reach the routes before
        // received() is read.
        idle();

        // Recharge calls are recorded under the charge names. Both purchase calls are recorded as
        // "purchase", both reward calls as "reward", and both validate calls as
        // "validateInAppPurchase". setPlayerLevel is recorded as "profile_set".
        assertEquals(Arrays.asList("missionBegin", "missionCompleted", "missionFailed",
                "chargeRequest", "chargeSuccess", "chargeFail", "chargeRequest", "chargeSuccess", "chargeFail",
                "purchase", "purchase", "use", "createRole", "reward", "reward", "profile_set",
                "validateInAppPurchase", "validateInAppPurchase"), received());
        // Index 3 is the first "chargeRequest", after the three mission events at indexes 0 to 2.
        JSONObject charge = properties(3);
        assertEquals("o1", charge.getString("orderId"));
        assertEquals("gem_pack", charge.getString("productName"));
        assertEquals(6.0, charge.getDouble("productPrice"), 0);
        // Index 15 is the "profile_set" from setPlayerLevel(3). Index 16 is the validate event
        // from onValidateInAppPurchase, the one carrying order o1.
        assertEquals(3, properties(15).getInt("level"));
        assertEquals("6.00", properties(16).getString("price"));
        assertEquals("{\"orderId\":\"o1\"}", properties(16).getString("purchaseData"));
    }

    @Test
    public void customEvents() throws Exception {
        local.onCustomEvent("levelUp", "{\"level\":3,\"hero\":\"knight\"}");
        local.customEvent("shopOpen", "{}");
        local.onCustomEventAppsflyer("af_level", "{\"level\":3}");
        local.customEventAppsflyer("af_level", "{\"level\":3}");
        local.onCustomEventSwrve("swrve.level", "{\"level\":3}");
        local.customEventSwrve("swrve.level", "{\"level\":3}");
        local.onUserUpdateSwrve("{\"vip\":true}");
        local.userUpdateSwrve("{\"vip\":true}");
        // An event sent straight through the analytics helper is recorded in the same list as the
        // bridge calls.
        Yodo1AnalyticsHelper.getInstance().event("levelEnd", Collections.<String, Object>singletonMap("level", 3));
        idle();

        // Of the bridge calls, only onCustomEvent and customEvent record anything; the other six
        // record nothing here.
        assertEquals(Arrays.asList("levelUp", "shopOpen", "levelEnd"), received());
        // The properties of "levelUp" come from the keys of the JSON string it was given.
        assertEquals(3, properties(0).getInt("level"));
        assertEquals("knight", properties(0).getString("hero"));
        // "shopOpen" was sent with "{}", but it still carries a game studio and a gameKey equal to
        // the app key passed to initSDK.
        assertEquals("Drateno", properties(1).getString("gameStudio"));
        assertEquals("demo_app_key", properties(1).getString("gameKey"));
    }

    @Test
    public void consentFlagsReachEachPlugin() {
        PrivacyPlugin plugin = new PrivacyPlugin();
        // The plugin is added to the factory's shared adapter map and removed in finally, so later
        // tests never meet it even if a setter throws.
        Yodo1AnalyticsAdapterFactory.getInstance().getAdapters().put("Google", plugin);
        try {
            local.setUserConsent(true);
            local.setTagForUnderAgeOfConsent(true);
            local.setDoNotSell(true);
        } finally {
            Yodo1AnalyticsAdapterFactory.getInstance().getAdapters().remove("Google");
        }
        // All three flags arrive together in the one Yodo1Privacy object handed to the plugin.
        assertTrue(plugin.privacy.isUserConsent());
        assertTrue(plugin.privacy.isAgeRestrictedUser());
        assertTrue(plugin.privacy.isDoNotSell());
        // assertSame requires the very activity given to onCreate, not just an equal context.
        assertSame(activity, plugin.context);
    }

    @Test
    public void umengAndGaCallsFindNoPlugin() throws Exception {
        local.onTrack("level");
        local.saveTrackWithEventName("level", "hero", "knight");
        local.saveTrackWithEventNameIntValue("level", "stars", "3");
        local.saveTrackWithEventNameFloatValue("level", "time", "1.5");
        local.saveTrackWithEventNameDoubleValue("level", "score", "2.5");
        local.submitTrack("level");
        local.onRegisterSuperProperty("vip", "gold");
        local.onRegisterSuperPropertyWithIntValue("days", "3");
        local.onRegisterSuperPropertyWithFloatValue("rate", "1.5");
        local.onRegisterSuperPropertyWithDoubleValue("ratio", "2.5");
        local.onUnregisterSuperProperty("vip");
        local.onClearSuperProperties();
        local.onSetGACustomDimension01("a");
        local.onSetGACustomDimension02("b");
        local.onSetGACustomDimension03("c");
        local.gaCustomDimensions(new JSONObject().put("dimension01", "a"));
        // None of these calls records an event, and both super-property getters answer null.
        assertNull(local.onGetSuperProperty("days"));
        assertNull(local.onGetSuperPropertys());
        idle();
        assertTrue(SensorRoutes.RECORDS.isEmpty());
    }

    @Test
    public void failedSignatureCheckStopsTheEvent() throws Exception {
        // The flag is put into the installed package's metadata, so the very next call reads it.
        ApplicationInfo info = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo;
        info.metaData = new Bundle();
        info.metaData.putBoolean("DRATENO_CHECK_SIGNATURE_ENABLED", true);
        try {
            local.onMissionBegion("m1");
            // fail() throws AssertionError, which is an Error rather than an Exception, so the
            // catch below cannot swallow it.
            fail("the signature check passed");
        } catch (Exception e) {
            assertTrue(e instanceof SignatureVerifyException);
        }
        idle();
        // The event is rejected before it is queued, so nothing is recorded even after idling.
        assertTrue(SensorRoutes.RECORDS.isEmpty());
    }

    /** A plug-in that keeps the privacy choices it is handed. */
    public static class PrivacyPlugin extends AdapterAnalyzeBase {
        /**
         * Package-private so the test can read what setPrivacy stored.
         */
        Yodo1Privacy privacy;
        Context context;

        @Override
        public void setPrivacy(Yodo1Privacy privacy, Context context) {
            this.privacy = privacy;
            this.context = context;
        }
    }
}
