/*
 * Drives the ad SDK through the static calls Unity makes, on UnityYodo1Advertising and
 * UnityYodo1Mas, and checks what Unity receives: "<gameObject>.<method>" with a JSON of resulType
 * and a code, reward or error. Before each test the SDK's singletons are dropped and a new
 * activity is built. init() serves the backend's config with params laid over it, runs initSDK and
 * idles so the workers' answers arrive. In the expected answers, 4 follows a show, 0 an unrewarded
 * close, 1 a rewarded close, and -1 means nothing could show.
 */
package com.drateno.advert.unity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.drateno.TestSupport;
import com.drateno.advert.AdTests;
import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.advert.adapter.AdvertAdaptertoutiao;
import com.drateno.advert.factory.Yodo1AdvertAdapterFactory;
import com.drateno.mas.bridge.open.UnityYodo1Mas;
import com.drateno.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnityYodo1AdvertisingTest {
    /**
     * A GDT network with app and video ids, written as a complete JSON object.
     */
    private static final String GDT = "{\"code\":\"gdt\",\"ad_gdt_app_id\":\"app\",\"ad_gdt_video_id\":\"video\"}";
    /**
     * Has no closing brace: callers append their ids and the brace, or just "}" for a Toutiao
     * network with no ad id.
     */
    private static final String TOUTIAO = "{\"code\":\"Toutiao\",\"ad_toutiao_appid\":\"app\"";
    /**
     * The two networks that can serve banners, each with its own banner id; the banner tests loop
     * over both.
     */
    private static final List<String> BANNER_NETWORKS = Arrays.asList(
            "{\"code\":\"gdt\",\"ad_gdt_app_id\":\"app\",\"ad_gdt_banner_id_v2\":\"banner\"}",
            TOUTIAO + ",\"ad_toutiao_banner_id\":\"banner\"}");
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Each test starts with no ad SDK state left by the one before.
        AdTests.newProcess();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    /** initSDK as Unity calls it, with the backend's config. */
    private void init() throws Exception {
        init("{}");
    }

    /** initSDK as Unity calls it, with params over the backend's config. */
    private void init(String params) throws Exception {
        AdTests.serve(params);
        UnityYodo1Advertising.setLogEnable(true);
        UnityYodo1Advertising.initSDK(activity, "demo_app_key");
        // The idle gives the worker threads time to answer, so the loads have finished when this
        // returns.
        TestSupport.idle();
    }

    @Test
    public void aShowBeforeInitAnswersFailed() {
        UnityYodo1Advertising.showBanner("Game", "OnBanner");
        UnityYodo1Advertising.showInterstitial("Game", "OnInterstitial");
        UnityYodo1Advertising.showVideo("Game", "OnVideo");
        UnityYodo1Advertising.showRewardGame("Game", "OnRewardGame");
        UnityYodo1Advertising.showNativeAd("Game", 0, 0, 320, 50, "OnNative");
        // Nothing is set up yet, so each call answers at once with code -1 under its own
        // resulType: 1001 banner, 1002 interstitial, 1003 video, 1007 reward game, 1005 native.
        assertEquals(Arrays.asList("Game.OnBanner {\"resulType\":1001,\"code\":-1}",
                "Game.OnInterstitial {\"resulType\":1002,\"code\":-1}",
                "Game.OnVideo {\"resulType\":1003,\"code\":-1}",
                "Game.OnRewardGame {\"resulType\":1007,\"code\":-1}",
                "Game.OnNative {\"resulType\":1005,\"code\":-1}"), TestSupport.unity());
        assertFalse(UnityYodo1Advertising.videoIsReady() || UnityYodo1Advertising.bannerIsReady()
                || UnityYodo1Advertising.interstitialIsReady() || UnityYodo1Advertising.isRewardGameEnable());
    }

    @Test
    public void initLoadsEachAdTypeOfTheConfig() throws Exception {
        // The privacy settings are made before init, and init still loads every ad type with them
        // set.
        UnityYodo1Advertising.setUserConsent(true);
        UnityYodo1Advertising.setTagForUnderAgeOfConsent(false);
        UnityYodo1Advertising.setDoNotSell(true);
        init();
        assertTrue(UnityYodo1Advertising.bannerIsReady());
        assertTrue(UnityYodo1Advertising.interstitialIsReady());
        assertTrue(UnityYodo1Advertising.videoIsReady());
        assertTrue(UnityYodo1Advertising.isRewardGameEnable());
    }

    @Test
    public void bannerShowsWhereAlignedAndHides() throws Exception {
        init();
        // 1 | 8 is 9, which the banner's layout gets as Gravity.LEFT | Gravity.TOP.
        UnityYodo1Advertising.setBannerAlign(1 | 8);
        UnityYodo1Advertising.showBanner("Game", "OnBanner");
        UnityYodo1Advertising.showBanner("Game", "OnBanner", "level_end");
        TestSupport.idle();
        // Both shows, with and without the "level_end" placement, answer code 4.
        assertEquals(Collections.nCopies(2, "Game.OnBanner {\"resulType\":1001,\"code\":4}"), TestSupport.unity());
        ViewGroup content = activity.findViewById(android.R.id.content);
        View banner = content.getChildAt(0);
        assertEquals(Gravity.LEFT | Gravity.TOP, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);

        UnityYodo1Advertising.hideBanner();
        TestSupport.idle();
        // Hiding detaches the banner view but keeps the ad loaded, so bannerIsReady stays true.
        assertNull(banner.getParent());
        assertTrue(UnityYodo1Advertising.bannerIsReady());
    }

    /** A new process and activity; the config names the network alone for banners. */
    private ViewGroup bannerOf(String network, String testMode) throws Exception {
        // Does not init, so the caller picks the bridge; the content view will hold only what that
        // init and the banner add.
        AdTests.newProcess();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdTests.serve("{\"Platform_TestMode\":\"" + testMode + "\",\"Platform_BannerAd\":{\"switch\":\"on\",\"networks\":[" + network + "]}}");
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void aRemovedBannerShowsAgainThroughEitherBridgeOnEitherNetwork() throws Exception {
        for (String network : BANNER_NETWORKS) {
            for (boolean mas : new boolean[]{false, true}) {
                // Test mode off keeps the Test Mode button out, so the content's child count
                // equals the banner count.
                ViewGroup content = bannerOf(network, "off");
                Runnable show = mas ? () -> UnityYodo1Mas.showBanner("Game", "OnBanner") : () -> UnityYodo1Advertising.showBanner("Game", "OnBanner");
                Runnable remove = mas ? UnityYodo1Mas::removeBanner : UnityYodo1Advertising::removeBanner;
                if (mas) {
                    UnityYodo1Mas.initSDK(activity, "demo_app_key");
                } else {
                    UnityYodo1Advertising.initSDK(activity, "demo_app_key");
                }
                TestSupport.idle();
                // unity() holds every message of the test across loop rounds, so this round's
                // answers are read from this index on.
                int before = TestSupport.unity().size();
                show.run();
                TestSupport.idle();
                remove.run();
                TestSupport.idle();
                // Removing takes the banner out of the content.
                assertEquals(network, 0, content.getChildCount());
                show.run();
                TestSupport.idle();
                List<String> unity = TestSupport.unity();
                assertEquals(network, Collections.nCopies(2, "Game.OnBanner {\"resulType\":1001,\"code\":4}"), unity.subList(before, unity.size()));
                // After a remove, the second show puts exactly one banner back.
                assertEquals(network, 1, content.getChildCount());
            }
        }
    }

    @Test
    public void aSecondInitSetsUpNothingTwice() throws Exception {
        for (String network : BANNER_NETWORKS) {
            // Test mode is on, so the first init adds the Test Mode button to the content.
            ViewGroup content = bannerOf(network, "on");
            UnityYodo1Advertising.initSDK(activity, "demo_app_key");
            TestSupport.idle();
            UnityYodo1Advertising.showBanner("Game", "OnBanner");
            TestSupport.idle();
            UnityYodo1Mas.initSDK(activity, "demo_app_key");
            TestSupport.idle();
            UnityYodo1Advertising.showBanner("Game", "OnBanner");
            TestSupport.idle();
            // Two children, the Test Mode button and one banner: the second init through
            // UnityYodo1Mas added no second button, and the second show no second banner.
            assertEquals(network, 2, content.getChildCount());
            UnityYodo1Advertising.hideBanner();
            UnityYodo1Advertising.removeBanner();
            TestSupport.idle();
            // Hide and remove leave only the Test Mode button, at index 0.
            assertEquals(network, 1, content.getChildCount());
            assertEquals("Test Mode", ((Button) content.getChildAt(0)).getText().toString());
        }
    }

    @Test
    public void interstitialShowsClosesAndLoadsAgain() throws Exception {
        init();
        UnityYodo1Advertising.showInterstitial("Game", "OnInterstitial");
        TestSupport.idle();
        assertEquals(Arrays.asList("Game.OnInterstitial {\"resulType\":1002,\"code\":4}",
                "Game.OnInterstitial {\"resulType\":1002,\"code\":0}"), TestSupport.unity());
        // Code 4 comes at the show and 0 at the close; interstitialIsReady is true again
        // afterwards, so another ad was loaded after the close.
        assertTrue(UnityYodo1Advertising.interstitialIsReady());
    }

    /** A reload callback that adds, at each success, what isLoaded answers then. */
    private static Yodo1ReloadCallback reported(final List<Object> loaded, final Callable<Boolean> isLoaded) {
        // A failed reload adds "failed " plus the message, and an exception from isLoaded is added
        // as itself, so an assertion failure shows which case happened.
        return new Yodo1ReloadCallback() {
            @Override
            public void onReloadSuccess(String advertCode) {
                try {
                    loaded.add(isLoaded.call());
                } catch (Exception e) {
                    loaded.add(e);
                }
            }

            @Override
            public void onReloadFailed(int errorCode, int adErrorCode, String adErrorMsg, String advertCode) {
                loaded.add("failed " + adErrorMsg);
            }
        };
    }

    @Test
    public void anAdCountsAsLoadedWhenItsLoadIsReported() throws Exception {
        // Two interstitial networks: GDT with an interstitial id, Toutiao with a full-screen video
        // id.
        init("{\"Platform_InterstitialAd\":{\"switch\":\"on\",\"networks\":[{\"code\":\"gdt\",\"ad_gdt_app_id\":\"app\",\"ad_gdt_interstitial_id\":\"native\"},"
                + TOUTIAO + ",\"ad_toutiao_fullscreenvideo_id\":\"full\"}]}}");
        Yodo1AdCallback none = new Yodo1AdCallback() {
            @Override
            public void onEvent(int eventCode, String advertCode) {
            }

            @Override
            public void onAdError(int errorCode, String errorMsg, String advertCode) {
            }
        };
        // For each adapter the config set up, both reloads must succeed, with isLoaded already
        // true when the success is reported.
        for (final AdapterAdvertBase adapter : Yodo1AdvertAdapterFactory.getInstance().getAdapters().values()) {
            List<Object> loaded = new ArrayList<>();
            adapter.reloadInterstitialAdvert(activity, reported(loaded, () -> adapter.interstitialAdvertIsLoaded(activity)));
            // A video is shown first, so the video reload comes after an ad was used.
            adapter.showVideoAdvert(activity, none);
            TestSupport.idle();
            adapter.reloadVideoAdvert(activity, reported(loaded, () -> adapter.videoAdvertIsLoaded(activity)));
            TestSupport.idle();
            assertEquals(adapter.getAdvertCode(), Arrays.<Object>asList(true, true), loaded);
        }
    }

    @Test
    public void aBannerLoadWithNoAdLeavesTheBannerNotLoaded() throws Exception {
        AdvertAdaptertoutiao adapter = new AdvertAdaptertoutiao();
        // The listener is private, so it is read by reflection and handed an empty list of ads.
        Field listener = AdvertAdaptertoutiao.class.getDeclaredField("nativeExpressAdListener");
        listener.setAccessible(true);
        ((TTAdNative.NativeExpressAdListener) listener.get(adapter)).onNativeExpressAdLoad(new ArrayList<>());
        assertFalse(adapter.hasLoadBanner());
    }

    @Test
    public void videoClosedAfterItsRewardAnswers1() throws Exception {
        init();
        UnityYodo1Advertising.showVideo("Game", "OnVideo", "level_end");
        TestSupport.idle();
        // Code 4 comes at the show and 1 at the rewarded close.
        assertEquals(Arrays.asList("Game.OnVideo {\"resulType\":1003,\"code\":4}",
                "Game.OnVideo {\"resulType\":1003,\"code\":1}"), TestSupport.unity());
    }

    /** Shows a video with the config's video networks; answers what Unity received. */
    private List<String> showVideoOf(String... networks) throws Exception {
        // Each call starts a new process with fresh singletons, but Unity's messages from earlier
        // calls in the same test stay in the list.
        AdTests.newProcess();
        init("{\"Platform_VideoAd\":{\"switch\":\"on\",\"networks\":[" + String.join(",", networks) + "]}}");
        UnityYodo1Advertising.showVideo("Game", "OnVideo");
        TestSupport.idle();
        return TestSupport.unity();
    }

    @Test
    public void videoClosedWithoutRewardAnswers0() throws Exception {
        assertEquals(Arrays.asList("Game.OnVideo {\"resulType\":1003,\"code\":4}",
                "Game.OnVideo {\"resulType\":1003,\"code\":0}"), showVideoOf("{\"code\":\"skipper\"}", GDT));
    }

    @Test
    public void theFirstNetworkInTheConfigsOrderServes() throws Exception {
        showVideoOf(TOUTIAO + ",\"ad_toutiao_video_id\":\"video\"}", GDT);
        // Both networks can show a video; Toutiao, listed first, shows it and GDT never does.
        assertTrue(AdTests.log().contains("[AdvertAdaptertoutiao] Showing rewarded video ad"));
        assertFalse(AdTests.log().contains("[AdvertAdaptergdt] Showing rewarded video ad"));
    }

    @Test
    public void aNetworkWithoutALoadedAdIsPassedOver() throws Exception {
        // TOUTIAO + "}" has no video id, so GDT serves and its 1 sits at index 1; the next call
        // adds to the same list, and with Toutiao alone its -1 lands at index 2.
        assertEquals("Game.OnVideo {\"resulType\":1003,\"code\":1}", showVideoOf(TOUTIAO + "}", GDT).get(1));
        assertTrue(AdTests.log().contains("[AdvertAdaptergdt] Showing rewarded video ad"));
        assertEquals("Game.OnVideo {\"resulType\":1003,\"code\":-1}", showVideoOf(TOUTIAO + "}").get(2));
    }

    @Test
    public void rewardGameAnswersTheRewardItsDialogClaims() throws Exception {
        init();
        UnityYodo1Advertising.showRewardGame("Game", "OnRewardGame");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Lucky Wheel", shadowOf(dialog).getTitle().toString());
        // The dialog is titled Lucky Wheel; its positive button claims the reward, which reaches
        // Unity as the only message.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals(Collections.singletonList("Game.OnRewardGame {\"resulType\":1007,\"reward\":\"100 coins\"}"), TestSupport.unity());
    }

    @Test
    public void rewardGameSwitchedOffAnswersTheFailure() throws Exception {
        init("{\"Platform_RewardGame\":{\"switch\":\"off\"}}");
        assertFalse(UnityYodo1Advertising.isRewardGameEnable());
        UnityYodo1Advertising.showRewardGame("Game", "OnRewardGame");
        // When switched off, the show answers with an error text instead of a code.
        assertEquals(Collections.singletonList("Game.OnRewardGame {\"resulType\":1007,\"error\":\"No reward game is set\"}"), TestSupport.unity());
    }

    @Test
    public void nativeAdsAreNotServedByEitherNetwork() throws Exception {
        init();
        UnityYodo1Advertising.showNativeAd("Game", 0, 0, 320, 50, "OnNative");
        UnityYodo1Advertising.showNativeAd("Game", "level_end", 0, 0, 320, 50, "OnNative");
        UnityYodo1Advertising.removeNativeAd();
        assertFalse(UnityYodo1Advertising.nativeIsReady());
        // Both shows, with and without a placement, answer -1, and removeNativeAd sends nothing,
        // so exactly two messages arrive.
        assertEquals(Collections.nCopies(2, "Game.OnNative {\"resulType\":1005,\"code\":-1}"), TestSupport.unity());
    }
}
