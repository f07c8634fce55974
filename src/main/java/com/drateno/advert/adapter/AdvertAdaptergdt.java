/*
 * Connects one ad SDK to the shared advert base class for SDK start-up, interstitial, rewarded
 * video, splash and banner ads. Each init method reads its placement IDs from online config by ad
 * type and channel code. It records success in the base class's initialized flags and answers
 * through the given initialize callback. initSdk must succeed first, because the ad objects are
 * built with the static APP_ID it sets. Reload methods store a reload callback and start an
 * asynchronous request; the listener fields at the end then set the base class's loaded flags and
 * report the result. Show methods store a show callback, which the same listeners use to report
 * shown, clicked, rewarded and closed events.
 */
package com.drateno.advert.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.util.AdError;
import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.AdvertInfoData;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdInitializeCallback;
import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.advert.banner.Yodo1BannerAlign;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.kit.YLog;

import java.util.List;

public class AdvertAdaptergdt extends AdapterAdvertBase {

    private static final String TAG = "[AdvertAdaptergdt] ";
    /**
     * GDT渠道名称
     */
    private static final String CHANNEL_CODE = "gdt";

    /**
     * Config keys looked up under the channel code. The app ID key is searched under several ad
     * types in initSdk.
     */
    private static final String KEY_APP_ID = "ad_gdt_app_id";
    private static final String KEY_POS_ID_INTERSTITIAL = "ad_gdt_interstitial_id";
    private static final String KEY_POS_ID_INTERSTITIAL_V2 = "ad_gdt_interstitial_id_v2";
    private static final String KEY_POS_ID_SPLASH = "ad_gdt_splash_id";
    private static final String KEY_POS_ID_VIDEO = "ad_gdt_video_id";

    /**
     * These are static, so every adapter instance shares the values set by the most recent initSdk
     * and showSplashAdvert calls.
     */
    private static String APP_ID;
    private static String SPLASH_ID;

    /**
     * Maps a policy value to the number passed to setVideoPlayPolicy. A policy of 1 stays 1 and 2
     * stays 2. A policy of 0 depends on Wi-Fi, and any other value gives 0. Only policy 1 is
     * passed in this file, so the interstitial always gets 1.
     */
    public static int getVideoPlayPolicy(int policy, Context context) {
        if (policy == 1) {
            return 1;
        } else if (policy == 0) {
            // Needs a Context that can supply the connectivity service. The lookup asks for Wi-Fi
            // network info only.
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // With policy 0, a device with no Wi-Fi info or no connected Wi-Fi gets 2, for example
            // one on mobile data only. A device with connected Wi-Fi gets 1.
            if (wifiInfo == null || !wifiInfo.isConnected()) {

                return 2;
            } else {

                return 1;
            }
        } else if (policy == 2) {

            return 2;
        } else {

            return 0;
        }
    }

    @Override
    public String getAdvertCode() {
        return CHANNEL_CODE;
    }

    /**
     * Both version getters return the SDK's integration version, so getAdvertInfoData reports the
     * same value through either.
     */
    @Override
    public String getSDKVesion() {
        return SDKStatus.getIntegrationSDKVersion();
    }

    @Override
    public String getSdkVersion() {
        return SDKStatus.getIntegrationSDKVersion();
    }

    /**
     * Fixed adapter version string, reported through getAdvertInfoData.
     */
    @Override
    public String getAdapterVersion() {
        return "4.294.1164.2";
    }

    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    /**
     * Releases the ad objects this instance holds when the activity ends. The V2 interstitial is
     * closed before it is destroyed, then set to null so later null checks treat it as absent.
     */
    @Override
    public void onDestroy(Activity activity) {
        /** GDT Native Interstitial Ad **/
        if (nativeExpressAdView != null) {
            nativeExpressAdView.destroy();
        }
        /** GDT Interstitial Ad V2 **/
        if (interstitialAdV2 != null) {
            interstitialAdV2.close();
            interstitialAdV2.destroy();
            interstitialAdV2 = null;
        }
        /** 释放banner广告 **/
        if (unifiedBannerView != null) {
            unifiedBannerView.destroy();
        }
    }

    @Override
    public void initSdk(Activity activity, Yodo1AdInitializeCallback initializeCallback) {
        // A null callback makes the call a no-op that initializes nothing, so callers must always
        // pass one.
        if (initializeCallback == null) return;
        // Repeat calls report success at once without reading config again. showSplashAdvert
        // relies on this to reuse an earlier start-up.
        if (isInitialized()) {
            initializeCallback.onInitializeSuccess(getAdvertCode());
            return;
        }
        /** APP_ID **/
        APP_ID = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE, KEY_APP_ID);
        if (TextUtils.isEmpty(APP_ID)) {
            APP_ID = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE, KEY_APP_ID);
        }
        if (TextUtils.isEmpty(APP_ID)) {
            APP_ID = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_BannerAd, CHANNEL_CODE, KEY_APP_ID);
        }
        // Failure uses error code 5, the code this file uses for each missing config ID.
        if (TextUtils.isEmpty(APP_ID)) {
            YLog.d(TAG + "Initialize sdk failure, APP_ID is null.");
            initializeCallback.onInitializeFailed(5, 0, "APP_ID is null", getAdvertCode());
            return;
        }

        YLog.d(TAG + "Initialize sdk successful, APP_ID: " + APP_ID);
        /** 初始化 SDK **/
        GDTADManager.getInstance().initWith(activity, APP_ID);
        /** 初始化成功 **/
        setInitialized(true);
        initializeCallback.onInitializeSuccess(getAdvertCode());
    }

    /**
     * GDT Interstitial Ad ID (Native Interstitial and Interstitial Ad V2)
     **/
    private static String INTERSTITIAL_ID;
    /**
     * Read once in initInterstitialAd. Every later show and reload uses these IDs to choose
     * between the native path and the V2 path.
     */
    private static String INTERSTITIAL_V2_ID;

    /**
     * Native Interstitial Ad
     **/
    private ADSize adSize;
    /**
     * Full-screen holder added to the activity's content view in initInterstitialAd. The native
     * interstitial view is placed in it when shown, and it is emptied and hidden when the ad
     * closes.
     */
    private RelativeLayout container;
    private NativeExpressADView nativeExpressAdView;

    /**
     * Interstitial Ad V2
     **/
    private UnifiedInterstitialAD interstitialAdV2;

    /**
     * Either interstitial ID is enough to proceed. When a usable native ID exists, the native path
     * is set up and the V2 ID is not used, even if both are present. Otherwise a V2 ad object is
     * built right away with APP_ID, so initSdk must have run first.
     */
    @Override
    public void initInterstitialAd(Activity activity, Yodo1AdInitializeCallback initializeCallback) {
        // Returns without calling back when already initialized or when the callback is null.
        if (isInterInitialized() || initializeCallback == null) return;
        /** Interstitial Ad ID **/
        INTERSTITIAL_ID = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE, KEY_POS_ID_INTERSTITIAL);
        INTERSTITIAL_V2_ID = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE, KEY_POS_ID_INTERSTITIAL_V2);
        if (TextUtils.isEmpty(INTERSTITIAL_ID) && TextUtils.isEmpty(INTERSTITIAL_V2_ID)) {
            YLog.d(TAG + "Initialize interstitial ad failure, INTERSTITIAL_ID and INTERSTITIAL_V2_ID is null");
            initializeCallback.onInitializeFailed(
                    5,
                    0,
                    "INTERSTITIAL_ID is null",
                    getAdvertCode());
            return;
        }
        YLog.d(TAG + "Initialize interstitial ad successful, INTERSTITIAL_ID: " + INTERSTITIAL_ID + ", INTERSTITIAL_V2_ID: " + INTERSTITIAL_V2_ID);

        // The path is chosen here. showIntersititalAdvert and reloadInterstitialAdvert repeat the
        // same check on the static ID, so the ID must stay the same across these calls.
        if (isNativeInterstitialAd()) {
            //实例化广告容器 container
            FrameLayout contentView = activity.findViewById(android.R.id.content);
            container = new RelativeLayout(activity);
            RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            containerParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            container.setLayoutParams(containerParams);
            contentView.addView(container);
            //设置广告模板尺寸
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                YLog.d(TAG + "initInterstitialAd 竖屏广告");
                adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT); // 全屏宽，高度自适应
            } else {
                YLog.d(TAG + "initInterstitialAd 横屏广告");
                adSize = new ADSize(340, ADSize.AUTO_HEIGHT);
            }
        } else {
            interstitialAdV2 = new UnifiedInterstitialAD(activity, APP_ID, INTERSTITIAL_V2_ID, adInterstitialV2Listener);
            // The V2 ad gets a default video option and play policy 1 from getVideoPlayPolicy.
            interstitialAdV2.setVideoOption(new VideoOption.Builder().build());
            interstitialAdV2.setVideoPlayPolicy(getVideoPlayPolicy(1, activity));
        }
        setInterInitialized(true);
        initializeCallback.onInitializeSuccess(getAdvertCode());
    }

    /**
     * True only for a non-empty ID that is not the literal text "null". A config value of "null"
     * therefore falls through to the V2 path.
     */
    private boolean isNativeInterstitialAd() {
        return !TextUtils.isEmpty(INTERSTITIAL_ID) && !TextUtils.equals(INTERSTITIAL_ID, "null");
    }

    /**
     * Reflects the loaded flag, which the interstitial listeners set on a successful load and
     * which show and reload clear.
     */
    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
        return isInterLoaded();
    }

    @Override
    public void showIntersititalAdvert(Activity activity, Yodo1AdCallback interstitialCallback) {
        YLog.d(TAG + "Show interstitial ad...");
        // Stored before the checks so that the listeners and the error branches below report to
        // this call's callback.
        setInterstitialCallback(interstitialCallback);
        if (isNativeInterstitialAd()) {
            /** Native Interstitial ad **/
            //准备就绪后，调用render方法，将模板广告渲染成View。
            if (nativeExpressAdView != null) {
                nativeExpressAdView.setAdSize(adSize);
                RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                adParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                nativeExpressAdView.setLayoutParams(adParams);
                // Detaches the view from any earlier parent before adding it, because Android
                // refuses to add a view that already has a parent.
                removeViewFromParent(nativeExpressAdView);
                container.addView(nativeExpressAdView);
                // Rendering is asynchronous. A failure comes back through onRenderFail, and
                // display through onADExposure, which reports the shown event.
                nativeExpressAdView.render();
            } else {
                // Error code 3 here means no ad is ready on the chosen path.
                if (interstitialCallback != null)
                    interstitialCallback.onAdError(3, "The AD has not been cached successfully, try again later.", getAdvertCode());
            }

        } else {
            /** Interstitial ad V2 **/
            if (interstitialAdV2 != null) {
                interstitialAdV2.showFullScreenAD(activity);
            } else {
                if (interstitialCallback != null)
                    interstitialCallback.onAdError(3, "The AD has not been cached successfully, try again later.", getAdvertCode());
            }
        }

        // The loaded flag is cleared after every show attempt, including the error branches, so a
        // new reload is needed before the next show.
        setInterLoaded(false);
    }

    /**
     * Does nothing for a null view, a view with no parent, or a parent that is not a ViewGroup.
     */
    private void removeViewFromParent(View view) {
        if (view == null) {
            return;
        }
        final ViewParent parent = view.getParent();
        if (parent == null) {
            return;
        }
        if (parent instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) parent;
            viewGroup.removeView(view);
        }
    }

    /**
     * Clears the loaded flag first, so interstitialAdvertIsLoaded reports false until the new load
     * completes. The result arrives later through the listener for the path in use.
     */
    @Override
    public void reloadInterstitialAdvert(Activity activity, Yodo1ReloadCallback interstitialReloadCallback) {
        YLog.d(TAG + "Loading interstitial ad...");
        setInterLoaded(false);
        setReloadInterCallback(interstitialReloadCallback);
        if (isNativeInterstitialAd()) {
            /** Native Interstitial ad **/
            //1、生成广告对象
            NativeExpressAD nativeExpressAD = new NativeExpressAD(activity, adSize, APP_ID, INTERSTITIAL_ID, adInterstitialListener);
            //2、配置视频选项：自动播放策略、静音播放
            nativeExpressAD.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(0).setAutoPlayMuted(true).build());
            //3、加载广告
            nativeExpressAD.loadAD(1);
        } else {
            /** Interstitial ad V2 **/
            if (interstitialAdV2 != null) {
                interstitialAdV2.loadFullScreenAD();
            }
        }
    }

    /**
     * GDT Video id
     **/
    private RewardVideoAD rewardVideoAd;
    /**
     * Static placement ID read in initVideoAd. reloadVideoAdvert reuses it when it has to rebuild
     * the ad object.
     */
    private static String VIDEO_ID;

    @Override
    public void initVideoAd(Activity activity, Yodo1AdInitializeCallback initializeCallback) {
        // Same guard as the interstitial init: there is no callback at all if already initialized
        // or if the callback is null.
        if (isVideoInitialized() || initializeCallback == null) return;

        VIDEO_ID = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE, KEY_POS_ID_VIDEO);
        if (TextUtils.isEmpty(VIDEO_ID)) {
            YLog.d(TAG + "Initialize rewarded video ad failure, VIDEO_ID is null");
            initializeCallback.onInitializeFailed(5, 0, "VIDEO_ID is null", getAdvertCode());
            return;
        }
        YLog.d(TAG + "Initialize rewarded video ad successful, VIDEO_ID: " + VIDEO_ID);
        // Creating the object does not load it. reloadVideoAdvert must run before a show can pass
        // the loaded check.
        rewardVideoAd = new RewardVideoAD(activity, APP_ID, VIDEO_ID, videoListener);
        setVideoInitialized(true);
        initializeCallback.onInitializeSuccess(getAdvertCode());
    }

    /**
     * Shows only an ad that is cached, not yet shown and not close to expiry; each refusal uses
     * error code 2. videoCallback must not be null, because the refusal branches call it directly.
     */
    @Override
    public void showVideoAdvert(Activity activity, Yodo1AdCallback videoCallback) {
        setVideoCallback(videoCallback);
        YLog.d(TAG + "Showing rewarded video ad...");
        if (!isVideoLoaded() || rewardVideoAd == null) {
            videoCallback.onAdError(2, "成功加载广告后再进行广告展示", getAdvertCode());
            return;
        }

        // An ad that was already shown also clears the loaded flag, so videoAdvertIsLoaded returns
        // false until the next reload.
        if (rewardVideoAd.hasShown()) {
            setVideoLoaded(false);
            videoCallback.onAdError(2, "此条广告已经展示过，请再次请求广告后进行广告展示！", getAdvertCode());
            return;
        }

        // Safety margin, in milliseconds, before the SDK's expire timestamp.
        long delta = 1000;

        // Shows only while the elapsed-realtime clock is more than delta before expiry. With an
        // expire timestamp of 500000, a time of 498999 shows the ad, while 499000 or later reports
        // expiry. The loaded flag stays set in the expired case.
        if (SystemClock.elapsedRealtime() < (rewardVideoAd.getExpireTimestamp() - delta)) {
            rewardVideoAd.showAD();
        } else {
            videoCallback.onAdError(2, "激励视频广告已过期，请再次请求广告后进行广告展示！", getAdvertCode());
        }
    }

    /**
     * Reuses the ad object when present and rebuilds it from APP_ID and VIDEO_ID otherwise. The
     * loaded flag is cleared before loadAD, so it becomes true again only in onVideoCached.
     */
    @Override
    public void reloadVideoAdvert(Activity activity, Yodo1ReloadCallback reloadCallback) {
        setReloadVideoCallback(reloadCallback);
        YLog.d(TAG + "Loading rewarded video ad...");
        if (rewardVideoAd == null) {
            rewardVideoAd = new RewardVideoAD(activity, APP_ID, VIDEO_ID, videoListener);
        }
        setVideoLoaded(false);
        rewardVideoAd.loadAD();
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        return isVideoLoaded();
    }

    /**
     * Starts the SDK through initSdk if needed, then reads the splash ID and display time and
     * shows the splash over the activity's content view. If initSdk has already succeeded, the
     * success branch runs synchronously inside this call.
     */
    @Override
    public void showSplashAdvert(Activity activity, Yodo1AdCallback splashCallback) {
        initSdk(activity, new Yodo1AdInitializeCallback() {
            @Override
            public void onInitializeSuccess(String adCode) {
                /** SPLASH AD ID **/
                SPLASH_ID = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd, CHANNEL_CODE, KEY_POS_ID_SPLASH);
                if (TextUtils.isEmpty(SPLASH_ID)) {
                    YLog.d(TAG + "Initialize splash ad failure, SPLASH_ID is null");
                    // Unlike the init methods, a missing splash ID is reported through the ad
                    // callback, with code 5.
                    splashCallback.onAdError(
                            5,
                            "splash_id is null",
                            getAdvertCode());
                    return;
                }
                /** FETCH DELAY **/
                String fetchDelayString = Yodo1OnlineConfig.getInstance().getConfigParam("Platform_SplashAdShowTime", "3");
                try {
                    fetchDelay = Integer.parseInt(fetchDelayString) * 1000;
                } catch (NumberFormatException e) {
                    fetchDelay = 3000;
                    YLog.w("gdt fetchDelay exception, default data will be used");
                }
                /** 展示广告 **/
                YLog.d(TAG + "Showing splash ad...");
                // The content view serves both as the container passed to the constructor and as
                // the target of fetchAndShowIn.
                ViewGroup container = activity.findViewById(android.R.id.content);
                SplashAD splashAd = new SplashAD(activity, container, APP_ID, SPLASH_ID, new SplashADListener() {
                    // Dismissal is reported as closed, no ad as error 3 with the SDK's message,
                    // present as shown and click as clicked. Tick, exposure and loaded are only
                    // logged.
                    @Override
                    public void onADDismissed() {
                        YLog.d(TAG + "SplashAD onADDismissed");
                        splashCallback.onEvent(Yodo1AdCallback.EVENT_CLOSED, getAdvertCode());
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        YLog.d(TAG + "SplashAD onNoAD, errorCode: " + adError.getErrorCode() + ", errorMessage" + adError.getErrorMsg());
                        splashCallback.onAdError(3, adError.getErrorMsg(), getAdvertCode());
                    }

                    @Override
                    public void onADPresent() {
                        YLog.d(TAG + "SplashAD onADPresent");
                        splashCallback.onEvent(Yodo1AdCallback.EVENT_SHOWN, getAdvertCode());
                    }

                    @Override
                    public void onADClicked() {
                        YLog.d(TAG + "SplashAD onADClicked");
                        splashCallback.onEvent(Yodo1AdCallback.EVENT_CLICKED, getAdvertCode());
                    }

                    @Override
                    public void onADTick(long millisUntilFinished) {
                        YLog.d(TAG + "SplashAD onADTick, l: " + millisUntilFinished);
                    }

                    @Override
                    public void onADExposure() {
                        YLog.d(TAG + "SplashAD onADExposure");
                    }

                    @Override
                    public void onADLoaded(long expireTimestamp) {
                        YLog.d(TAG + "SplashAD onADLoaded, l: " + expireTimestamp);
                    }
                }, fetchDelay);
                splashAd.fetchAndShowIn(container);
            }

            @Override
            public void onInitializeFailed(int errorCode, int adErrorCode, String adErrorMsg, String adCode) {
                YLog.d(TAG + "SplashAD onInitializeFailed, adErrorMsg: " + adErrorMsg);
                splashCallback.onAdError(errorCode, adErrorMsg, getAdvertCode());
            }
        });
    }

    /** GDT banner id(V1/V2) **/
    private static final String KEY_POS_ID_BANNER = "ad_gdt_banner_id";
    /**
     * The V2 key is tried first in initBannerAd. The V1 key is read only when no V2 ID is
     * configured.
     */
    private static final String KEY_POS_ID_BANNER_V2 = "ad_gdt_banner_id_v2";
    /**
     * Created once by initBannerAdV2 and released by removeBanner or onDestroy.
     */
    private UnifiedBannerView unifiedBannerView;

    /** 是否使用 Unified Banner 广告 **/
    private boolean isUseBannerV2 = false;

    /**
     * Tries the V2 banner first and falls back to V1. The branch taken is stored in isUseBannerV2,
     * so show, hide and remove know whether a banner view exists. Fails with code 5 only when
     * neither ID is configured.
     */
    @Override
    public void initBannerAd(Activity activity, Yodo1AdInitializeCallback initializeCallback) {
        if (isBannerInitialized() || initializeCallback == null) return;

        /** REFRESH INTERVAL **/
        String refreshTimeString = Yodo1OnlineConfig.getInstance().getConfigParam("Platform_AdsRefreshInterval", "15");
        int refreshTime = Integer.parseInt(refreshTimeString);

        boolean bannerV2Succ = initBannerAdV2(activity, refreshTime);
        if (bannerV2Succ) {
            isUseBannerV2 = true;
            setBannerInitialized(true);
            initializeCallback.onInitializeSuccess(getAdvertCode());
        } else {
            boolean bannerV1Succ = initBannerAdV1(activity, refreshTime);
            if (bannerV1Succ) {
                isUseBannerV2 = false;
                setBannerInitialized(true);
                initializeCallback.onInitializeSuccess(getAdvertCode());
            } else {
                initializeCallback.onInitializeFailed(5, 0, "BANNER ID is null", getAdvertCode());
            }
        }
    }

    /**
     * Checks only that a V1 banner ID is configured, and logs it. No ad object is created here,
     * and the activity and refresh time are not used.
     */
    @SuppressWarnings("all")
    private boolean initBannerAdV1(Activity activity, int refreshTime) {
        /** BANNER ID **/
        String bannerPosId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_BannerAd, CHANNEL_CODE, KEY_POS_ID_BANNER);
        if(TextUtils.isEmpty(bannerPosId)) {
            return false;
        }
        YLog.d(TAG + "Initialize banner ad successful, bannerPosId: " + bannerPosId);
        return true;
    }

    @SuppressWarnings("all")
    private boolean initBannerAdV2(Activity activity, int refreshTime) {
        String bannerPosId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_BannerAd, CHANNEL_CODE, KEY_POS_ID_BANNER_V2);
        if (TextUtils.isEmpty(bannerPosId)) {
            return false;
        }
        YLog.d(TAG + "Initialize banner(V2) ad successful, bannerPosId: " + bannerPosId);
        // The view is built and loaded only when none exists, so a repeat call keeps the current
        // view. removeBanner sets it to null, so the next init builds a fresh one.
        if (unifiedBannerView == null) {
            unifiedBannerView = new UnifiedBannerView(activity, bannerPosId, unifiedBannerAdListener);
            unifiedBannerView.setRefresh(refreshTime);
            // Loading starts at init. The loaded flag is set later in onADReceive and cleared in
            // onNoAD.
            unifiedBannerView.loadAD();
        }
        return true;
    }

    @SuppressWarnings("all")
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams(Activity activity) {
        if (activity == null) return null;
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    /**
     * Lays out the V2 view with the stored align value and reports shown, but only when a banner
     * is loaded. Otherwise it reports error 0 with an empty message.
     */
    @Override
    public void showBanner(Activity activity, Yodo1AdCallback bannerCallback) {
        setBannerCallback(bannerCallback);
        if (isBannerLoaded()) {
            YLog.d(TAG + "Showing banner ad...");
            if(isUseBannerV2) {
                Yodo1BannerAlign.setYodo1BannerLayoutForSize(activity, unifiedBannerView, align);
            }
            bannerCallback.onEvent(Yodo1AdCallback.EVENT_SHOWN, getAdvertCode());
        } else {
            bannerCallback.onAdError(0, "", getAdvertCode());
        }
    }

    @SuppressWarnings("all")
    @Override
    public void removeBanner(Activity activity) {
        YLog.d(TAG + "Remove banner ad...");
        setBannerLoaded(false);
        // The V2 view is destroyed, so the banner counts as not set up and initBannerAd makes a new one.
        setBannerInitialized(false);
        if (isUseBannerV2 && unifiedBannerView != null) {
            Yodo1BannerAlign.removeYodo1BannerLayout(activity, unifiedBannerView);
            unifiedBannerView.destroy();
            unifiedBannerView = null;
        }
    }

    /**
     * Detaches the V2 view from the layout without destroying it. The loaded and initialized flags
     * are left as they are, so showBanner can place the view again.
     */
    @Override
    public void hideBanner(Activity activity) {
        YLog.d(TAG + "Hide banner ad...");
        if(isUseBannerV2 && unifiedBannerView != null) {
            Yodo1BannerAlign.removeYodo1BannerLayout(activity, unifiedBannerView);
        }
    }

    /**
     * Stored by setBannerAlign and passed to the layout helper each time a V2 banner is shown. The
     * value 34 is used when setBannerAlign was never called.
     */
    private int align = 34;
    @Override
    public void setBannerAlign(Activity activity, int align) {
        this.align = align;
        YLog.d(TAG + "setBannerAlign align: " + align);
    }

    @Override
    public boolean hasLoadBanner() {
        return isBannerLoaded();
    }

    /**
     * Describes this adapter: the SDK and adapter versions, the four ad types it serves, and the
     * Android permissions it lists.
     */
    @Override
    public AdvertInfoData getAdvertInfoData() {
        AdvertInfoData infoData = new AdvertInfoData();
        infoData.sdkVersion = getSdkVersion();
        infoData.adapterVersion = getAdapterVersion();
        infoData.adTypes = new Yodo1OnlineConfigAgent.AdvertType[]{Yodo1OnlineConfigAgent.AdvertType.Platform_BannerAd,
                Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd,
                Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd};
        infoData.permissions = new String[]{"android.permission.INTERNET", "android.permission.READ_PHONE_STATE",
                "android.permission.ACCESS_NETWORK_STATE", "android.permission.ACCESS_WIFI_STATE",
                "android.permission.REQUEST_INSTALL_PACKAGES"};
        return infoData;
    }

    /**
     * Native Interstitial Ad callback
     **/
    private NativeExpressAD.NativeExpressADListener adInterstitialListener = new NativeExpressAD.NativeExpressADListener() {
        // Load failures clear the loaded flag and pass the SDK's error code to the reload callback
        // under code 6.
        @Override
        public void onNoAD(AdError adError) {
            YLog.d(TAG + "InterstitialAd onNoAD, errorCode: " + adError.getErrorCode() + ", errorMessage" + adError.getErrorMsg());
            setInterLoaded(false);
            if (getReloadInterCallback() != null)
                getReloadInterCallback().onReloadFailed(6, adError.getErrorCode(), adError.getErrorMsg(), getAdvertCode());
        }

        // Requires the container built in initInterstitialAd. A null or empty list is ignored
        // without calling the reload callback. Otherwise the previous view is destroyed, the
        // container is made visible and emptied, and the first ad becomes the view the next show
        // renders.
        @Override
        public void onADLoaded(List<NativeExpressADView> list) {
            YLog.d(TAG + "InterstitialAd onADLoaded, list size: " + (list == null ? 0 : list.size()));
            if (list == null || list.size() == 0) {
                return;
            }
            setInterLoaded(true);
            if (nativeExpressAdView != null) {
                nativeExpressAdView.destroy();
            }
            if (container.getVisibility() != View.VISIBLE) {
                container.setVisibility(View.VISIBLE);
            }

            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }
            nativeExpressAdView = list.get(0);
            if (getReloadInterCallback() != null) {
                getReloadInterCallback().onReloadSuccess(getAdvertCode());
            }
        }

        // Render failures go to the show callback with code 6, not to the reload callback. The
        // loaded flag is already false, because showIntersititalAdvert cleared it.
        @Override
        public void onRenderFail(NativeExpressADView nativeExpressADView) {
            YLog.d(TAG + "InterstitialAd onRenderFail");
            if (getInterstitialCallback() != null) {
                getInterstitialCallback().onAdError(6, "Interstitial Ad onRenderFail", getAdvertCode());
            }
        }

        @Override
        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
            YLog.d(TAG + "InterstitialAd onRenderSuccess");
        }

        @Override
        public void onADExposure(NativeExpressADView nativeExpressADView) {
            YLog.d(TAG + "InterstitialAd onADExposure");
            if (getInterstitialCallback() != null) {
                getInterstitialCallback().onEvent(Yodo1AdCallback.EVENT_SHOWN, getAdvertCode());
            }
        }

        @Override
        public void onADClicked(NativeExpressADView nativeExpressADView) {
            YLog.d(TAG + "InterstitialAd onADClicked");
            if (getInterstitialCallback() != null) {
                getInterstitialCallback().onEvent(Yodo1AdCallback.EVENT_CLICKED, getAdvertCode());
            }
        }

        // Empties and hides the container only when it holds a view. The closed event is sent
        // either way.
        @Override
        public void onADClosed(NativeExpressADView nativeExpressADView) {
            YLog.d(TAG + "InterstitialAd onAdClose");

            if (container != null && container.getChildCount() > 0) {
                container.removeAllViews();
                container.setVisibility(View.GONE);
            }

            if (getInterstitialCallback() != null) {
                getInterstitialCallback().onEvent(Yodo1AdCallback.EVENT_CLOSED, getAdvertCode());
            }
        }

        @Override
        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
            YLog.d(TAG + "InterstitialAd onADLeftApplication");
        }

        @Override
        public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
            YLog.d(TAG + "InterstitialAd onADOpenOverlay");
        }

        @Override
        public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
            YLog.d(TAG + "InterstitialAd onADCloseOverlay");
        }
    };

    /**
     * Interstitial V2 Ad callback
     **/
    private UnifiedInterstitialADListener adInterstitialV2Listener = new UnifiedInterstitialADListener() {
        // The V2 path sets the loaded flag when the ad is received, not when its video is cached;
        // onVideoCached below only logs.
        @Override
        public void onADReceive() {
            YLog.d(TAG + "InterstitialAdV2 onADReceive");
            YLog.d(TAG + "InterstitialAdV2 interstitialADV@ id == " + INTERSTITIAL_V2_ID);
            setInterLoaded(true);
            if (getReloadInterCallback() != null)
                getReloadInterCallback().onReloadSuccess(getAdvertCode());
        }

        @Override
        public void onVideoCached() {
            YLog.d(TAG + "InterstitialAdV2 onVideoCached");
        }

        // Unlike the native listener, this one does not forward the SDK error code; 0 is sent in
        // its place.
        @Override
        public void onNoAD(AdError adError) {
            YLog.d(TAG + "InterstitialAdV2 onNoAD, reason: " + adError.getErrorCode() + " " + adError.getErrorMsg());
            setInterLoaded(false);
            if (getReloadInterCallback() != null)
                getReloadInterCallback().onReloadFailed(6, 0, adError.getErrorMsg(), getAdvertCode());
        }

        @Override
        public void onADOpened() {
            YLog.d(TAG + "InterstitialAdV2 onADOpened");
        }

        @Override
        public void onADExposure() {
            YLog.d(TAG + "InterstitialAdV2 onADExposure");
            if (getInterstitialCallback() != null)
                getInterstitialCallback().onEvent(Yodo1AdCallback.EVENT_SHOWN, getAdvertCode());
        }

        @Override
        public void onADClicked() {
            YLog.d(TAG + "InterstitialAdV2 onADClicked");
            if (getInterstitialCallback() != null)
                getInterstitialCallback().onEvent(Yodo1AdCallback.EVENT_CLICKED, getAdvertCode());
        }

        @Override
        public void onADLeftApplication() {
            YLog.d(TAG + "InterstitialAdV2 onADLeftApplication");
        }

        @Override
        public void onADClosed() {
            YLog.d(TAG + "InterstitialAdV2 onADClosed");
            if (getInterstitialCallback() != null) {
                getInterstitialCallback().onEvent(Yodo1AdCallback.EVENT_CLOSED, getAdvertCode());
            }
        }
    };

    /**
     * Splash fetch delay in milliseconds. It holds 3000 until showSplashAdvert replaces it on each
     * call.
     */
    private int fetchDelay = 3000;

    /**
     * onADLoad leaves the loaded flag alone. Only onVideoCached sets it, so a video ad counts as
     * loaded once its video is cached.
     */
    private RewardVideoADListener videoListener = new RewardVideoADListener() {
        @Override
        public void onADLoad() {
        }

        @Override
        public void onVideoCached() {
            setVideoLoaded(true);
            YLog.d(TAG + "RewardVideoAD onVideoCached");
            if (getReloadVideoCallback() != null)
                getReloadVideoCallback().onReloadSuccess(getAdvertCode());
        }

        @Override
        public void onADShow() {
            YLog.d(TAG + "RewardVideoAD onADShow");
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(Yodo1AdCallback.EVENT_SHOWN, getAdvertCode());
            }
        }

        @Override
        public void onADExpose() {
            YLog.d(TAG + "RewardVideoAD onADExpose");
        }

        @Override
        public void onReward() {
            YLog.d(TAG + "RewardVideoAD onReward");
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(Yodo1AdCallback.EVENT_REWARDED, getAdvertCode());
            }
        }

        @Override
        public void onADClick() {
            YLog.d(TAG + "RewardVideoAD onADClick");
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(Yodo1AdCallback.EVENT_CLICKED, getAdvertCode());
            }
        }

        @Override
        public void onVideoComplete() {
            YLog.d(TAG + "RewardVideoAD onVideoComplete");
        }

        // Closing clears the loaded flag, so the next show waits for a new reload.
        @Override
        public void onADClose() {
            setVideoLoaded(false);
            YLog.d(TAG + "RewardVideoAD onADClose");
            if (getVideoCallback() != null)
                getVideoCallback().onEvent(Yodo1AdCallback.EVENT_CLOSED, getAdvertCode());
        }

        // Errors clear the loaded flag and go to the reload callback with code 6 and the SDK's own
        // error code.
        @Override
        public void onError(AdError adError) {
            setVideoLoaded(false);
            YLog.d(TAG + "RewardVideoAD onError, errorCode: " + adError.getErrorCode() + ", errorMessage: " + adError.getErrorMsg());
            if (getReloadVideoCallback() != null) {
                 getReloadVideoCallback().onReloadFailed(6, adError.getErrorCode(), adError.getErrorMsg(), getAdvertCode());
            }
        }
    };

    /**
     * Only this listener sets or clears the banner loaded flag, which showBanner and hasLoadBanner
     * read. Close and click events go to the callback stored by showBanner.
     */
    private UnifiedBannerADListener unifiedBannerAdListener = new UnifiedBannerADListener() {
        @Override
        public void onNoAD(AdError adError) {
            YLog.d(TAG + "BannerAD V2 onNoAD, error code:" + adError.getErrorCode() + ", error message:" + adError.getErrorMsg());
            setBannerLoaded(false);
        }

        @Override
        public void onADReceive() {
            YLog.d(TAG + "BannerAD V2 onADReceiv");
            setBannerLoaded(true);

        }

        @Override
        public void onADExposure() {
            YLog.d(TAG + "BannerAD V2 onADExposure");
        }

        @Override
        public void onADClosed() {
            YLog.d(TAG + "BannerAD V2 onADClosed");
            if (getBannerCallback() != null) {
                getBannerCallback().onEvent(Yodo1AdCallback.EVENT_CLOSED, getAdvertCode());
            }
        }

        @Override
        public void onADClicked() {
            YLog.d(TAG + "BannerAD V2 onADClicked");
            if (getBannerCallback() != null) {
                getBannerCallback().onEvent(Yodo1AdCallback.EVENT_CLICKED, getAdvertCode());
            }
        }

        @Override
        public void onADLeftApplication() {
            YLog.d(TAG + "BannerAD V2 onADLeftApplication");
        }

        @Override
        public void onADOpenOverlay() {
            YLog.d(TAG + "BannerAD V2 onADOpenOverlay");
        }

        @Override
        public void onADCloseOverlay() {
            YLog.d(TAG + "BannerAD V2 onADCloseOverlay");
        }
    };
}
