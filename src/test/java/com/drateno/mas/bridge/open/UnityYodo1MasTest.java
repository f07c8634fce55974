/*
 * Calls every ad entry point of the Unity bridge once, against a local backend that serves an
 * empty config. It then checks the messages sent to Unity objects, in the order they arrive, and
 * that the bridge never logged at warning level or above.
 */
package com.drateno.mas.bridge.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.drateno.TestSupport;
import com.drateno.advert.AdTests;
import com.drateno.server.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UnityYodo1MasTest {
    /**
     * The backend is stopped after each test so the next one can start it again.
     */
    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void everyAdJobRunsThroughTheMasBridge() throws Exception {
        AdTests.newProcess();
        AdTests.serve("{}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityYodo1Mas.setLogEnable(true);
        UnityYodo1Mas.setUserConsent(true);
        UnityYodo1Mas.setTagForUnderAgeOfConsent(false);
        UnityYodo1Mas.setDoNotSell(true);
        UnityYodo1Mas.initSDK(activity, "demo_app_key");
        TestSupport.idle();
        // With the served empty config, video, interstitial and banner report ready while native
        // does not.
        assertTrue(UnityYodo1Mas.videoIsReady() && UnityYodo1Mas.interstitialIsReady() && UnityYodo1Mas.bannerIsReady());
        assertTrue(UnityYodo1Mas.isRewardGameEnable());
        assertFalse(UnityYodo1Mas.nativeIsReady());

        UnityYodo1Mas.setBannerAlign(34);
        UnityYodo1Mas.showBanner("Game", "OnBanner");
        UnityYodo1Mas.showInterstitial("Game", "OnInterstitial", "level_end");
        UnityYodo1Mas.showVideo("Game", "OnVideo");
        UnityYodo1Mas.showNativeAd("Game", 0, 0, 320, 50, "OnNative");
        UnityYodo1Mas.showRewardGame("Game", "OnRewardGame");
        // Idling lets the answers posted by the show calls reach the Unity message list.
        TestSupport.idle();
        UnityYodo1Mas.hideBanner();
        UnityYodo1Mas.removeBanner();
        UnityYodo1Mas.removeNativeAd();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();

        // Each entry is object.method followed by its JSON payload. The order is the order of
        // delivery, not of calls: the native answer arrives before the interstitial and video
        // ones, though showNativeAd was called after them.
        assertEquals(Arrays.asList("Game.OnBanner {\"resulType\":1001,\"code\":4}",
                "Game.OnNative {\"resulType\":1005,\"code\":-1}",
                "Game.OnInterstitial {\"resulType\":1002,\"code\":4}",
                "Game.OnInterstitial {\"resulType\":1002,\"code\":0}",
                "Game.OnVideo {\"resulType\":1003,\"code\":4}",
                "Game.OnVideo {\"resulType\":1003,\"code\":1}",
                "Game.OnRewardGame {\"resulType\":1007,\"reward\":\"100 coins\"}"), TestSupport.unity());
        // Every log item under the bridge's tag must be below WARN, i.e. verbose, debug or info.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("[Drateno-MAS-SDK] ")) {
            assertTrue(item.msg, item.type < Log.WARN);
        }
    }
}
