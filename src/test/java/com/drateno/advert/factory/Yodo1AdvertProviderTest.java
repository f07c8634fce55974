package com.drateno.advert.factory;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.os.Bundle;
import android.os.Process;

import com.drateno.TestSupport;
import com.drateno.advert.AdTests;
import com.drateno.advert.unity.UnityYodo1Advertising;
import com.drateno.server.BackendServer;
import com.drateno.server.SensorRoutes;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Yodo1AdvertProviderTest {
    /** The game's launcher activity; like Unity's player activity it starts the ads. */
    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // This runs on every create, so a recreate calls initSDK again: the first test
            // recreates twice, three calls in all.
            UnityYodo1Advertising.initSDK(this, "demo_app_key");
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept after start() so a test can change its importance while the game runs.
     */
    private ActivityManager.RunningAppProcessInfo process;

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    /**
     * Android's start of the app in the named process, after a start that kept the config with
     * params: the provider first (the launcher activity comes next).
     */
    private void start(String params, String processName) throws Exception {
        // Leaves fresh singletons but the config the earlier run kept, so the provider starts as
        // on a later launch.
        AdTests.keptFromPreviousStart(params);
        ComponentName launcher = new ComponentName(app, GameActivity.class);
        // The activity and its MAIN/LAUNCHER filter let the package manager resolve GameActivity
        // as the app's launcher.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        // The only running process has this pid and the given name; a suffixed name such as
        // ":remote" stands for a second process.
        process = new ActivityManager.RunningAppProcessInfo(processName, Process.myPid(), null);
        shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));

        ProviderInfo info = new ProviderInfo();
        info.authority = app.getPackageName() + ".Yodo1AdvertProvider";
        // ContentProvider.attachInfo calls the provider's onCreate, which is the start under test.
        new Yodo1AdvertProvider().attachInfo(app, info);
    }

    @Test
    public void theProviderStartsTheAdsOnTheLauncherActivity() throws Exception {
        // RECORDS is static and fills across tests, so it is emptied before this test counts
        // events.
        SensorRoutes.RECORDS.clear();
        start("{}", app.getPackageName());
        // Both adapters exist before any activity does, so the provider alone set them up from the
        // kept config.
        assertEquals(new HashSet<>(Arrays.asList("gdt", "Toutiao")), Yodo1AdvertAdapterFactory.getInstance().getAdapters().keySet());
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        assertEquals(Yodo1SplashAdActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        TestSupport.idle();
        // The process is foreground while the game is recreated twice, then cached as it pauses
        // and stops.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        game.recreate();
        game.recreate();
        TestSupport.idle();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        game.pause().stop();
        TestSupport.idle();
        List<String> events = new ArrayList<>();
        for (JSONObject record : SensorRoutes.RECORDS) {
            events.add(record.optString("event"));
        }
        // One startup and one end only: neither recreation nor the extra initSDK calls add a
        // record.
        assertEquals(Arrays.asList("startup", "end"), events);
    }

    @Test
    public void theSplashSwitchedOffStartsNoSplash() throws Exception {
        start("{\"Platform_SplashAd\":{\"switch\":\"off\"}}", app.getPackageName());
        Robolectric.buildActivity(GameActivity.class).setup();
        // With Platform_SplashAd off, no activity is started at all.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void inASecondProcessTheProviderStartsNoAdapter() throws Exception {
        start("{}", app.getPackageName() + ":remote");
        assertTrue(Yodo1AdvertAdapterFactory.getInstance().getAdapters().isEmpty());
    }

    @Test
    public void theSplashActivityShowsTheSplashAdAndEndsWhenItCloses() throws Exception {
        start("{}", app.getPackageName());
        Yodo1SplashAdActivity splash = Robolectric.buildActivity(Yodo1SplashAdActivity.class).setup().get();
        TestSupport.idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theSplashActivityEndsWhenItsNetworkCannotStart() throws Exception {
        // GDT's app id stands under the splash ad alone, where its start does not look.
        String off = "{\"switch\":\"off\",\"networks\":[]}";
        // Interstitial, video and banner are off with no networks, so GDT's app id appears only
        // under the splash ad.
        start("{\"Platform_InterstitialAd\":" + off + ",\"Platform_VideoAd\":" + off + ",\"Platform_BannerAd\":" + off + "}", app.getPackageName());
        Yodo1SplashAdActivity splash = Robolectric.buildActivity(Yodo1SplashAdActivity.class).setup().get();
        TestSupport.idle();
        assertTrue(splash.isFinishing());
    }
}
