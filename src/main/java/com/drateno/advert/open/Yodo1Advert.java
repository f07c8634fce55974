/*
 * Ties the online config, the adapter factory and the adapters together. initSDK stores the key
 * and fetches the config. When the fetch finishes, it creates the adapters and starts one set-up
 * chain per ad type and network: SDK set-up, then the type's set-up, then the first load. Each
 * show picks the first network with a loaded ad. If none has one, the failure code comes from
 * notReady, which also starts loading again. AdEvents turns adapter event codes into the game's
 * callbacks. The class holds no state of its own: loaded state lives in the adapters, and the
 * adapters live in the factory singleton.
 */
package com.drateno.advert.open;

import android.app.Activity;

import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdInitializeCallback;
import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.advert.callback.BannerCallback;
import com.drateno.advert.callback.InterstitialCallback;
import com.drateno.advert.callback.NativeCallback;
import com.drateno.advert.callback.RewardGameCallback;
import com.drateno.advert.callback.SplashCallback;
import com.drateno.advert.callback.VideoCallback;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.advert.factory.Yodo1AdvertAdapterFactory;
import com.drateno.advert.helper.AdvertHelper;
import com.drateno.advert.helper.DebugPanel;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent.AdvertType;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.advert.rewardgame.RewardGameManager;
import com.drateno.advert.utils.AdvertUtils;
import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.onlineconfig.Yodo1OnlineConfigListener;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.device.YDeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad SDK's API. Each ad type is served by the networks that the online config names for it,
 * first one first: a show goes to the first network with a loaded ad, and the network loads its
 * next ad once the shown one has closed or failed.
 * Yodo1MasAdapter finds these methods by reflection, so each keeps its public static signature.
 */
public class Yodo1Advert {
    private static final String TAG = "[Yodo1Advert] ";
    /** The ad types that are set up and loaded at initSDK; a splash is loaded when it is shown. */
    private static final AdvertType[] LOADED_TYPES = {AdvertType.Platform_InterstitialAd,
            AdvertType.Platform_VideoAd, AdvertType.Platform_BannerAd};

    /**
     * Fetches the online config for the app key, creates the adapters it names, sets up their
     * SDKs and ad types and loads the first ads, and reads the reward game's entry.
     */
    public static void initSDK(final Activity activity, String appKey) {
        YLog.d(TAG + "initSDK, appKey: " + appKey);
        // Stored so that AnalyticsSession.init can read it back with AdvertUtils.getAppKey and ask
        // the online config for this app at the next start.
        AdvertUtils.setAppKey(activity, appKey);
        YDeviceUtils.getDeviceId(activity);
        Yodo1HttpManage.getInstance().initHttp(activity);
        Yodo1OnlineConfig.getInstance().init(activity, appKey);
        // Everything else runs in this listener. On a first start no adapter exists until the
        // request finishes, so every ready check answers false before then.
        Yodo1OnlineConfig.getInstance().getOnlineConfig(new Yodo1OnlineConfigListener() {
            @Override
            public void getDataFinish(int status, String msg) {
                YLog.d(TAG + "online config finished, status: " + status);
                // This runs whatever the status is, so a kept copy of the config also leads to
                // set-up. Networks already held from an earlier call are not created again.
                Yodo1AdvertAdapterFactory.getInstance().initAdvertAdapters(activity);
                RewardGameManager.getInstance().refresh(activity);
                // For example, if the config names gdt and xyz for video and gdt for banners,
                // three chains start for those two types: gdt video, xyz video and gdt banner. An
                // adapter serving all three types gets initSdk three times, once per type.
                for (AdvertType type : LOADED_TYPES) {
                    for (AdapterAdvertBase adapter : getAdapters(type)) {
                        // sdkStep is true here, so the SDK's set-up success moves the chain on to
                        // the ad type's own set-up.
                        adapter.initSdk(activity, new InitStep(activity, adapter, type, true));
                    }
                }
                // The test-mode button is added only when Platform_TestMode is exactly "on"; a
                // missing parameter counts as "off".
                if ("on".equals(Yodo1OnlineConfig.getInstance().getConfigParam("Platform_TestMode", "off"))) {
                    DebugPanel.addTestModeButton(activity);
                }
            }
        });
    }

    public static void setOnLog(boolean enable) {
        YLog.setDebugMode(enable);
        YLog.setOnLog(enable);
    }

    // Neither network's adapter takes privacy settings, so the three flags are only logged.
    public static void setUserConsent(boolean consent) {
        YLog.d(TAG + "setUserConsent: " + consent);
    }

    public static void setTagForUnderAgeOfConsent(boolean tagged) {
        YLog.d(TAG + "setTagForUnderAgeOfConsent: " + tagged);
    }

    public static void setDoNotSell(boolean notSell) {
        YLog.d(TAG + "setDoNotSell: " + notSell);
    }

    // ======== Interstitial =========

    public static void showInterstitial(Activity activity, InterstitialCallback callback) {
        showInterstitial(activity, "default", callback);
    }

    public static void showInterstitial(final Activity activity, String placement, final InterstitialCallback callback) {
        // The placement is only written to the log; the choice of network does not depend on it.
        YLog.d(TAG + "showInterstitial, placement: " + placement);
        final AdapterAdvertBase adapter = readyAdapter(activity, AdvertType.Platform_InterstitialAd);
        if (adapter == null) {
            // notReady also starts a reload on every network of the type, so a retry a little
            // later may find an ad.
            callback.onInterstitialShowFailed(notReady(activity, AdvertType.Platform_InterstitialAd));
            return;
        }
        adapter.showIntersititalAdvert(activity, new AdEvents() {
            @Override
            void shown() {
                callback.onInterstitialShowSucceeded();
            }

            @Override
            void clicked() {
                callback.onInterstitialClicked();
            }

            @Override
            void closed() {
                callback.onInterstitialClosed();
                // Only the network that just showed loads its next ad; the type's other networks
                // are left alone.
                reload(activity, adapter, AdvertType.Platform_InterstitialAd);
            }

            @Override
            void failed(AdErrorCode errorCode) {
                callback.onInterstitialShowFailed(errorCode);
                // A failed show reloads the same network as a close does, so one failure does not
                // leave it empty for good.
                reload(activity, adapter, AdvertType.Platform_InterstitialAd);
            }
        });
    }

    /**
     * This check has no side effect: unlike a failed show, a false answer does not start any
     * loading.
     */
    public static boolean interstitialIsReady(Activity activity) {
        return readyAdapter(activity, AdvertType.Platform_InterstitialAd) != null;
    }

    // ======== Video =========

    public static void showVideo(Activity activity, VideoCallback callback) {
        showVideo(activity, "default", callback);
    }

    public static void showVideo(final Activity activity, String placement, final VideoCallback callback) {
        YLog.d(TAG + "showVideo, placement: " + placement);
        final AdapterAdvertBase adapter = readyAdapter(activity, AdvertType.Platform_VideoAd);
        if (adapter == null) {
            callback.onVideoShowFailed(notReady(activity, AdvertType.Platform_VideoAd));
            return;
        }
        // A new AdEvents object per show, so the reward flag starts false for each video.
        adapter.showVideoAdvert(activity, new AdEvents() {
            @Override
            void shown() {
                callback.onVideoShow();
            }

            @Override
            void clicked() {
                callback.onVideoClicked();
            }

            @Override
            void closed() {
                // rewarded is true only if EVENT_REWARDED arrived before EVENT_CLOSED in this
                // show. A reward event after the close is not passed on.
                callback.onVideoClosed(rewarded);
                reload(activity, adapter, AdvertType.Platform_VideoAd);
            }

            @Override
            void failed(AdErrorCode errorCode) {
                // The failure goes to the game first, then the same network loads again.
                callback.onVideoShowFailed(errorCode);
                reload(activity, adapter, AdvertType.Platform_VideoAd);
            }
        });
    }

    public static boolean videoIsReady(Activity activity) {
        return readyAdapter(activity, AdvertType.Platform_VideoAd) != null;
    }

    // ======== Banner =========

    public static void showBanner(Activity activity, BannerCallback callback) {
        showBanner(activity, "default", callback);
    }

    public static void showBanner(Activity activity, String placement, final BannerCallback callback) {
        YLog.d(TAG + "showBanner, placement: " + placement);
        AdapterAdvertBase adapter = readyAdapter(activity, AdvertType.Platform_BannerAd);
        if (adapter == null) {
            callback.onBannerShowFailed(notReady(activity, AdvertType.Platform_BannerAd));
            return;
        }
        // Banner events never reload. A closed or failed banner is only loaded again through
        // removeBanner, or through a later show that finds none ready.
        adapter.showBanner(activity, new AdEvents() {
            @Override
            void shown() {
                callback.onBannerShow();
            }

            @Override
            void clicked() {
                callback.onBannerClicked();
            }

            @Override
            void closed() {
                callback.onBannerClosed();
            }

            @Override
            void failed(AdErrorCode errorCode) {
                callback.onBannerShowFailed(errorCode);
            }
        });
    }

    public static void hideBanner(Activity activity) {
        // Goes to every held adapter, not only those named for banners, so a banner of any network
        // is hidden.
        for (AdapterAdvertBase adapter : allAdapters()) {
            adapter.hideBanner(activity);
        }
    }

    public static void removeBanner(Activity activity) {
        // Like hiding, removal reaches every held adapter, whatever the banner config says.
        for (AdapterAdvertBase adapter : allAdapters()) {
            adapter.removeBanner(activity);
        }
        // The removed banners are set up and loaded again, so that a later show has one.
        notReady(activity, AdvertType.Platform_BannerAd);
    }

    public static void setBannerAlign(Activity activity, int align) {
        // The same align goes to every held adapter, so a network configured for banners later
        // already has it.
        for (AdapterAdvertBase adapter : allAdapters()) {
            adapter.setBannerAlign(activity, align);
        }
    }

    /**
     * This goes through hasLoadBanner, and, like the other ready checks, it starts no loading.
     */
    public static boolean bannerIsReady(Activity activity) {
        return readyAdapter(activity, AdvertType.Platform_BannerAd) != null;
    }

    // ======== Splash =========

    /** Shows a splash ad of the first network that the config names for splash ads. */
    public static void showSplash(Activity activity, final SplashCallback callback) {
        // Unlike the other types, there is no loaded check here: the first network is asked to
        // show straight away. A failure is not retried on the next network, and nothing reloads.
        List<AdapterAdvertBase> adapters = AdvertUtils.isAdvertOn(AdvertType.Platform_SplashAd)
                ? getAdapters(AdvertType.Platform_SplashAd) : new ArrayList<AdapterAdvertBase>();
        if (adapters.isEmpty()) {
            // With splash ads off the code is AdvertOff. With them on but no held adapter the code
            // is NotLoaded, and unlike notReady this starts no loading.
            callback.onSplashShowFailed(AdvertUtils.isAdvertOn(AdvertType.Platform_SplashAd)
                    ? AdErrorCode.NotLoaded : AdErrorCode.AdvertOff);
            return;
        }
        adapters.get(0).showSplashAdvert(activity, new AdEvents() {
            @Override
            void shown() {
                callback.onSplashShow();
            }

            @Override
            void clicked() {
                callback.onSplashClicked();
            }

            @Override
            void closed() {
                callback.onSplashClosed();
            }

            @Override
            void failed(AdErrorCode errorCode) {
                callback.onSplashShowFailed(errorCode);
            }
        });
    }

    // ======== Native =========

    public static void showNative(Activity activity, float x, float y, float width, float height, NativeCallback callback) {
        showNative(activity, "default", x, y, width, height, callback);
    }

    public static void showNative(Activity activity, String placement, float x, float y, float width, float height,
                                  NativeCallback callback) {
        // The placement and the frame are passed through unchanged; AdvertHelper fails each show.
        AdvertHelper.getInstance().showNativeAd(activity, placement, x, y, width, height, callback);
    }

    public static boolean nativeIsReady(Activity activity) {
        return AdvertHelper.getInstance().isNativeReady(activity);
    }

    public static void removeNative(Activity activity) {
        AdvertHelper.getInstance().removeNativeAd(activity);
    }

    // ======== Reward game =========

    public static boolean isRewardGameEnable() {
        return RewardGameManager.getInstance().isEnable();
    }

    public static void showRewardGame(Activity activity, RewardGameCallback callback) {
        RewardGameManager.getInstance().show(activity, callback);
    }

    // ======== Adapters =========

    /** The adapters of the networks that the config names for the ad type, in its order. */
    private static List<AdapterAdvertBase> getAdapters(AdvertType type) {
        // Keeps the config's order and drops codes whose adapter class could not be created. For
        // example, the codes gdt,xyz with no xyz adapter give just the gdt adapter.
        List<AdapterAdvertBase> adapters = new ArrayList<>();
        for (String code : Yodo1OnlineConfigAgent.getAdvertCodes(type)) {
            // getAdapters returns a fresh copy of the factory's map, so this lookup never changes
            // the factory.
            AdapterAdvertBase adapter = Yodo1AdvertAdapterFactory.getInstance().getAdapters().get(code);
            if (adapter != null) {
                adapters.add(adapter);
            }
        }
        return adapters;
    }

    private static List<AdapterAdvertBase> allAdapters() {
        // Every held adapter, whatever type the config names it for, in creation order with nulls
        // dropped.
        List<AdapterAdvertBase> adapters = new ArrayList<>();
        for (AdapterAdvertBase adapter : Yodo1AdvertAdapterFactory.getInstance().getAdapters().values()) {
            if (adapter != null) {
                adapters.add(adapter);
            }
        }
        return adapters;
    }

    /** The first adapter with a loaded ad of the type, or null when the type is off or none has one. */
    private static AdapterAdvertBase readyAdapter(Activity activity, AdvertType type) {
        // An ad type that is off answers null before any adapter is asked.
        if (!AdvertUtils.isAdvertOn(type)) {
            return null;
        }
        for (AdapterAdvertBase adapter : getAdapters(type)) {
            // Anything that is not an interstitial or a video is checked with hasLoadBanner. Only
            // the banner type reaches that branch, since splash never comes through here.
            boolean loaded = type == AdvertType.Platform_InterstitialAd ? adapter.interstitialAdvertIsLoaded(activity)
                    : type == AdvertType.Platform_VideoAd ? adapter.videoAdvertIsLoaded(activity)
                    : adapter.hasLoadBanner();
            if (loaded) {
                return adapter;
            }
        }
        return null;
    }

    /** Why no ad of the type can be shown; when the type is on, its networks start loading again. */
    private static AdErrorCode notReady(Activity activity, AdvertType type) {
        // An ad type that is off gets AdvertOff and no reload.
        if (!AdvertUtils.isAdvertOn(type)) {
            return AdErrorCode.AdvertOff;
        }
        for (AdapterAdvertBase adapter : getAdapters(type)) {
            // Every network of the type reloads, including any that may still hold an ad.
            reload(activity, adapter, type);
        }
        return AdErrorCode.NotLoaded;
    }

    /** Loads the adapter's next ad; a banner is loaded by setting it up, which does nothing while it is set up. */
    private static void reload(Activity activity, AdapterAdvertBase adapter, AdvertType type) {
        // Results are only logged: nothing waits for them, and a failed load is not retried.
        Yodo1ReloadCallback callback = new ReloadLog(type);
        if (type == AdvertType.Platform_InterstitialAd) {
            adapter.reloadInterstitialAdvert(activity, callback);
        } else if (type == AdvertType.Platform_VideoAd) {
            adapter.reloadVideoAdvert(activity, callback);
        } else {
            // With sdkStep false, a successful banner set-up only logs, since the set-up itself
            // loads the banner.
            adapter.initBannerAd(activity, new InitStep(activity, adapter, type, false));
        }
    }

    /** Turns an adapter's event codes into the calls of one show; a reward is kept until the close. */
    private abstract static class AdEvents implements Yodo1AdCallback {
        /**
         * Set by EVENT_REWARDED and read when the ad closes; it belongs to this one show.
         */
        boolean rewarded;

        abstract void shown();

        abstract void clicked();

        abstract void closed();

        abstract void failed(AdErrorCode errorCode);

        @Override
        public void onEvent(int eventCode, String advertCode) {
            // Codes other than the four constants, such as 1 or 3, are ignored.
            if (eventCode == EVENT_SHOWN) {
                shown();
            } else if (eventCode == EVENT_CLICKED) {
                clicked();
            } else if (eventCode == EVENT_REWARDED) {
                rewarded = true;
            } else if (eventCode == EVENT_CLOSED) {
                closed();
            }
        }

        @Override
        public void onAdError(int errorCode, String errorMsg, String advertCode) {
            YLog.d(TAG + "[" + advertCode + "] show failed, code: " + errorCode + ", " + errorMsg);
            // fromCode maps an unknown number to Unknown, so 7 becomes AdErrorCode.Unknown.
            failed(AdErrorCode.fromCode(errorCode));
        }
    }

    /**
     * One step of setting up a network for an ad type: after the SDK's set-up it sets up the ad
     * type, after that it loads the first ad (a banner's set-up loads it).
     */
    private static class InitStep implements Yodo1AdInitializeCallback {
        private final Activity activity;
        private final AdapterAdvertBase adapter;
        private final AdvertType type;
        /**
         * True for the first link, after the SDK's set-up; false for the second link, after the ad
         * type's set-up.
         */
        private final boolean sdkStep;

        InitStep(Activity activity, AdapterAdvertBase adapter, AdvertType type, boolean sdkStep) {
            this.activity = activity;
            this.adapter = adapter;
            this.type = type;
            this.sdkStep = sdkStep;
        }

        @Override
        public void onInitializeSuccess(String advertCode) {
            // This is the second link: interstitials and videos load their first ad now, and a
            // banner needs no further call.
            if (!sdkStep) {
                YLog.d(TAG + "[" + advertCode + "] " + type + " is set up");
                if (type != AdvertType.Platform_BannerAd) {
                    reload(activity, adapter, type);
                }
                return;
            }
            // The next link reuses the same activity, adapter and type with sdkStep false.
            InitStep next = new InitStep(activity, adapter, type, false);
            if (type == AdvertType.Platform_InterstitialAd) {
                adapter.initInterstitialAd(activity, next);
            } else if (type == AdvertType.Platform_VideoAd) {
                adapter.initVideoAd(activity, next);
            } else {
                adapter.initBannerAd(activity, next);
            }
        }

        @Override
        public void onInitializeFailed(int errorCode, int adErrorCode, String adErrorMsg, String advertCode) {
            // The chain stops here. Only a later reload tries again, and for a banner that reload
            // repeats initBannerAd.
            YLog.w(TAG + "[" + advertCode + "] " + type + " set-up failed, code: " + errorCode + ", " + adErrorMsg);
        }
    }

    /**
     * Logs the outcome of one reload; the type is kept only for the log message.
     */
    private static class ReloadLog implements Yodo1ReloadCallback {
        private final AdvertType type;

        ReloadLog(AdvertType type) {
            this.type = type;
        }

        @Override
        public void onReloadSuccess(String advertCode) {
            YLog.d(TAG + "[" + advertCode + "] " + type + " loaded");
        }

        @Override
        public void onReloadFailed(int errorCode, int adErrorCode, String adErrorMsg, String advertCode) {
            YLog.w(TAG + "[" + advertCode + "] " + type + " load failed, code: " + errorCode + "/" + adErrorCode + ", " + adErrorMsg);
        }
    }
}
