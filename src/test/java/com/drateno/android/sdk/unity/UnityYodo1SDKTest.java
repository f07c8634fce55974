/*
 * Checks that the Unity SDK bridge initialises from the online config, passes lifecycle calls and
 * privacy flags on to the channel adapter, and reapplies the chosen language on configuration
 * changes. The static helpers startGame and stopGame bracket each test. The first starts the
 * backend and hands a new activity to the bridge. The second stops the backend and clears the
 * bridge's static activity field by reflection. logged() searches the Yodo1SDK log for a
 * substring.
 */
package com.drateno.android.sdk.unity;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;

import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.channel.ChannelAdapterRecording;
import com.drateno.sdk.kit.Yodo1Privacy;
import com.drateno.sdk.kit.Yodo1SharedPreferences;
import com.drateno.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Locale;

import static com.drateno.TestSupport.idle;
import static com.drateno.TestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnityYodo1SDKTest {
    private final UnityYodo1SDK sdk = new UnityYodo1SDK();
    private Activity activity;

    /** Starts the backend stand-in and hands the bridge a new activity, as Unity does. */
    static Activity startGame(UnityYodo1SDK sdk) throws Exception {
        BackendServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.onCreate(activity);
        return activity;
    }

    /** Stops the backend stand-in and takes the activity from the bridge. */
    static void stopGame() throws Exception {
        BackendServer.stop();
        Field field = UnityYodo1SDK.class.getDeclaredField("activity");
        field.setAccessible(true);
        field.set(null, null);
    }

    @Before
    public void start() throws Exception {
        activity = startGame(sdk);
    }

    @After
    public void stop() throws Exception {
        stopGame();
    }

    static boolean logged(String part) {
        for (String msg : logs("Yodo1SDK")) {
            if (msg.contains(part)) return true;
        }
        return false;
    }

    @Test
    public void initFetchesAndKeepsTheOnlineConfig() throws Exception {
        sdk.setDebug(true);
        sdk.initSDK("demo_app_key", "CN");
        idle();
        assertEquals("demo_app_key", Yodo1Builder.getInstance().getAppKey());
        assertEquals("CN", Yodo1Builder.getInstance().getRegionCode());
        // The log must show a GET of the online config for this app key.
        assertTrue(logged("GET " + Yodo1HttpManage.getUrl("/config/online?app_key=demo_app_key")));
        // The analytics start asks while the game's fetch is on its way: one request serves both.
        int requests = 0;
        for (String msg : logs("Yodo1SDK")) {
            requests += msg.contains("GET " + Yodo1HttpManage.getUrl("/config/online")) ? 1 : 0;
        }
        assertEquals(1, requests);
        // The fetched value is held in memory, and the raw data is kept in shared preferences
        // under ONLINE_CONFIG_DATA.
        assertEquals("13", Yodo1OnlineConfig.getInstance().getConfigParam("Agreement_ChildAgeLimit", ""));
        assertTrue(Yodo1SharedPreferences.getString(activity, "ONLINE_CONFIG_DATA").contains("Agreement_Version"));
    }

    @Test
    public void initWithConfigOfAnEmptyKeyLeavesTheParametersEmpty() throws Exception {
        sdk.initSDK("demo_app_key");
        idle();
        // {} carries no app key, so no config is kept and lookups answer an empty string; the log
        // names the empty key in brackets.
        sdk.initWithConfig("{}");
        idle();
        assertFalse(Yodo1OnlineConfig.getInstance().hasData());
        assertEquals("", new UnityYodo1Utils().getConfigParameter("MoreGame_Url"));
        assertTrue(logged("no online config for the app key []"));
    }

    @Test
    public void initWithConfigOfInvalidJsonInitsNothing() {
        Yodo1Builder.getInstance().setAppKey("before");
        // The JSON is cut off, so parsing fails before anything changes: the app key set above
        // survives, and the error is logged with the method name.
        sdk.initWithConfig("{appKey:");
        assertEquals("before", Yodo1Builder.getInstance().getAppKey());
        assertTrue(logged("UnityYodo1SDK,initWithConfig"));
    }

    @Test
    public void lifecycleCallsReachTheGamesChannel() {
        Application app = activity.getApplication();
        // Setting the Yodo1ChannelCode meta-data before onCreate makes the bridge use the
        // Recording adapter, which lists each call in order.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo
                .metaData.putString("Yodo1ChannelCode", "Recording");
        // The list is static, so it is emptied before the calls are made.
        ChannelAdapterRecording.calls.clear();
        sdk.onCreate(activity);
        sdk.onResume(activity);
        sdk.onActivityResult(activity, 7, Activity.RESULT_OK, null);
        sdk.onPause(activity);
        sdk.onDestroy(activity);
        sdk.onCreateApplication(app);
        sdk.onConfigurationChanged(app, new Configuration());
        sdk.onTrimMemoryApplication(app, 20);
        assertEquals(Arrays.asList("onCreate", "onResume", "onActivityResult 7", "onPause", "onDestroy",
                "onCreateApplication", "onConfigurationChanged", "onTrimMemoryApplication 20"), ChannelAdapterRecording.calls);
    }

    @Test
    public void privacyFlagsReachTheChannel() {
        sdk.setUserConsent(true);
        sdk.setTagForUnderAgeOfConsent(true);
        sdk.setDoNotSell(true);
        // The flags are read back from the adapter for the empty channel code.
        Yodo1Privacy privacy = ChannelAdapterFactory.getInstance().getChannelAdapter("").getPrivacy();
        assertTrue(privacy.isUserConsent());
        assertTrue(privacy.isAgeRestrictedUser());
        assertTrue(privacy.isDoNotSell());
    }

    @Test
    public void configurationChangeAppliesTheChosenLanguageAgain() {
        new UnityYodo1Utils().setLocalLanguage("fr-CA");
        Configuration configuration = new Configuration(activity.getResources().getConfiguration());
        configuration.setLocale(Locale.GERMANY);
        // The device switches to German, and the change callback must restore fr-CA, which is
        // Locale.CANADA_FRENCH.
        activity.getResources().updateConfiguration(configuration, null);
        sdk.onConfigurationChanged(activity.getApplication(), configuration);
        assertEquals(Locale.CANADA_FRENCH, activity.getApplication().getResources().getConfiguration().getLocales().get(0));
    }
}
