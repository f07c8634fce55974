/*
 * Adapts the TTAdSdk advertising SDK to the AdapterAdvertBase contract, mapping its splash,
 * rewarded video, full-screen interstitial and express banner ads onto Yodo1 callbacks. doInit
 * reads an app id from online config, initialises the SDK once and creates the TTAdNative loader
 * that the reward, interstitial and banner loads use, so initSdk (or a splash) must succeed before
 * those formats are loaded. Video and interstitial follow init (read a placement id), then reload
 * (issue a load whose listener stores the ad and reports to the reload callback), then show (play
 * the stored ad and drop the reference); the banner starts its load in init. Show-time events go
 * to whichever callback the latest show call stored in the base class. isInit, videoId and
 * interstitialId are static and so shared by every instance.
 */
package com.drateno.advert.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.AdvertInfoData;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdInitializeCallback;
import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.advert.banner.Yodo1BannerAlign;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.sdk.kit.SysUtils;
import com.drateno.sdk.kit.YLog;

import java.util.List;

public class AdvertAdaptertoutiao extends AdapterAdvertBase {

    /**
     * Keys looked up in online config under this adapter's advert code; doInit searches the app id
     * key under three ad types, and each placement key is read under its own ad type.
     */
    private static final String KEY_APP_ID = "ad_toutiao_appid";
    private static final String KEY_PLACEMENT_ID_BANNER = "ad_toutiao_banner_id";
    private static final String KEY_PLACEMENT_ID_SPLASH = "ad_toutiao_splash_id";
    private static final String KEY_PLACEMENT_ID_INTERSTITIAL = "ad_toutiao_fullscreenvideo_id";
    private static final String KEY_PLACEMENT_ID_VIDEO = "ad_toutiao_video_id";
    /**
     * Returned by getAdvertCode, which every config lookup and every callback report in this class
     * uses.
     */
    private static final String CHANNEL_CODE = "Toutiao";
    private static final String TAG = "[AdvertAdaptertoutiao] ";

    /**
     * Static, so shared by all adapter instances; get() refuses to return the manager until doInit
     * has set it.
     */
    static boolean isInit = false;
    private TTAdNative adNative;
    private FrameLayout mSplashContainer;
    private View bannerView;
    /**
     * Alignment value handed to Yodo1BannerAlign both for the first layout and for each later
     * layout-params update; setBannerAlign overwrites it.
     */
    private int align = 34;
    /**
     * Guards against adding bannerView to the layout twice; set by the first showBanner that finds
     * a rendered banner and cleared only by removeBanner.
     */
    boolean isAddBannerView = false;
    /**
     * Set only by a successful doInit; bindDislike needs it to attach the dislike dialog.
     */
    private Activity activity;

    /**
     * Hold the most recently loaded ads until shown; the show methods set them back to null after
     * playing, so each loaded ad is shown at most once.
     */
    private TTFullScreenVideoAd mttFullVideoAd;
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Static placement ids filled by initVideoAd and initInterstitialAd and read by the reload
     * methods; they start out null, so each reload must come after its matching init.
     */
    private static String videoId, interstitialId;
    /**
     * Orientation code sent with interstitial loads, 1 for portrait and 2 otherwise, fixed when
     * initInterstitialAd runs.
     */
    private int orientation;
    /**
     * isCached marks the stored reward ad as playable and isLoading blocks a second reward load
     * while one is outstanding; showVideoAdvert clears both, and a load error also clears
     * isLoading.
     */
    private boolean isCached = false;
    private boolean isLoading = false;

    /**
     * Last express banner returned by the SDK; onDestroy destroys it.
     */
    private TTNativeExpressAd nativeExpressAd;

    @Override
    public String getAdvertCode() {
        return CHANNEL_CODE;
    }

    /**
     * Both version getters call TTAdSdk.getAdManager directly rather than get(), so they do not
     * throw before initialisation.
     */
    @Override
    public String getSDKVesion() {
        return TTAdSdk.getAdManager().getSDKVersion();
    }

    @Override
    public String getSdkVersion() {
        return TTAdSdk.getAdManager().getSDKVersion();
    }

    @Override
    public String getAdapterVersion() {
        return "3.3.0.3.3";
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
     * Only the express banner is released here; stored video and interstitial ads are left as they
     * are.
     */
    @Override
    public void onDestroy(Activity activity) {
        if (nativeExpressAd != null) {
            nativeExpressAd.destroy();
        }
    }

    /**
     * doInit sets isInit just before its own call here, and the splash path wraps its call in a
     * try block that turns the RuntimeException into an ad error.
     */
    private static TTAdManager get() {
        if (!isInit) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    /**
     * Called once per successful doInit; the app name comes from SysUtils for the given activity,
     * and the numeric theme and network-type values are passed through unchanged.
     */
    private TTAdConfig buildConfig(Activity activity, String appId) {
        return new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName(SysUtils.getAppName(activity))
                .titleBarTheme(1)//落地页主题
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(false) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                .directDownloadNetworkType(4) //允许直接下载的网络状态
                .supportMultiProcess(false)//是否支持多进程，true支持
                .build();
    }

    /**
     * Initialises at most once per adapter: if isInitialized() already holds, success is reported
     * at once; otherwise an app id is required, then activity, isInit, the SDK and adNative are
     * set before success is reported. A null callback makes it return without doing anything.
     */
    private void doInit(final Activity activity, final Yodo1AdInitializeCallback initializeCallback) {
        if (initializeCallback == null) {
            return;
        }
        if (isInitialized()) {
            initializeCallback.onInitializeSuccess(getAdvertCode());
            return;
        }
        // The app id is searched under interstitial, then video, then splash config, taking the
        // first non-empty value; e.g. with no interstitial entry but a video entry, the video's id
        // is used and splash config is never read. Banner config is not consulted.
        String appId = Yodo1OnlineConfigAgent
                .getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd,
                        getAdvertCode(), KEY_APP_ID);
        if (TextUtils.isEmpty(appId)) {
            appId = Yodo1OnlineConfigAgent.getKeyConfigParam(
                    Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, getAdvertCode(), KEY_APP_ID);

        }

        if (TextUtils.isEmpty(appId)) {
            appId = Yodo1OnlineConfigAgent.getKeyConfigParam(
                    Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd, getAdvertCode(), KEY_APP_ID);
        }

        // All three lookups came back empty: failure code 5 is reported and isInit stays false, so
        // the SDK is left uninitialised.
        if (TextUtils.isEmpty(appId)) {
            YLog.d(TAG + "Initialize sdk failure, appId is null.");
            initializeCallback.onInitializeFailed(5, 0, "appId is null", getAdvertCode());
            return;
        }
        this.activity = activity;
        // Must be set before get() below, which throws while isInit is false.
        isInit = true;
        TTAdSdk.init(activity, buildConfig(activity, appId));
        // The loader that the reward, interstitial and banner load calls go through.
        adNative = get().createAdNative(activity);
        YLog.d(TAG + "Initialize sdk successful, appId: " + appId);
        setInitialized(true);
        initializeCallback.onInitializeSuccess(getAdvertCode());

    }

    /**
     * Runs doInit first so a splash can be the first ad call; on init success it reads the splash
     * placement id, builds a fresh loader and requests a 1080x1920 splash that is put into the
     * activity's window when it arrives. Every failure path ends in callback.onAdError, so
     * callback must be non-null.
     */
    @Override
    public void showSplashAdvert(final Activity activity, final Yodo1AdCallback callback) {
        YLog.d(TAG, "showSplashAdvert");
        doInit(activity, new Yodo1AdInitializeCallback() {
            @Override
            public void onInitializeSuccess(String advertCode) {
                String splashId = Yodo1OnlineConfigAgent
                        .getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd,
                                getAdvertCode(), KEY_PLACEMENT_ID_SPLASH);
                YLog.d(TAG, "showSplashAdvert onInitializeSuccess splashId: " + splashId);
                // A missing splash id is reported with code 5, the same code doInit uses for a
                // missing app id.
                if (TextUtils.isEmpty(splashId)) {
                    YLog.d(TAG + "Initialize splash ad failure, splashId is null");
                    callback.onAdError(5, "splashId is null", getAdvertCode());
                    return;
                }
                try {
                    // 3000 is handed to loadSplashAd after the listener; when the SDK calls
                    // onTimeout it is reported as error 3, like a load error.
                    int AD_TIME_OUT = 3000;
                    // Recreated with the splash activity instead of reusing the loader from
                    // doInit; this also replaces the shared adNative field that the other formats
                    // load through.
                    adNative = get().createAdNative(activity);
                    // The window's decor view serves as the container, so the splash covers the
                    // whole window.
                    mSplashContainer = ((FrameLayout) activity.getWindow().getDecorView());
                    AdSlot adSlot = new AdSlot.Builder()
                            .setCodeId(splashId)
                            .setSupportDeepLink(true)
                            .setImageAcceptedSize(1080, 1920)
                            .build();
                    adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
                        @Override
                        public void onError(int code, String message) {
                            YLog.d(TAG + "SplashAd onError: " + message);
                            callback.onAdError(3,
                                    message, getAdvertCode());
                        }

                        @Override
                        public void onTimeout() {
                            YLog.d(TAG + "SplashAd onTimeout");
                            callback.onAdError(3,
                                    "onTimeout ", getAdvertCode());
                        }

                        @Override
                        public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                            YLog.d(TAG + "SplashAd onSplashAdLoad");
                            View view = ttSplashAd.getSplashView();
                            // removeAllViews empties the decor view, including the activity's own
                            // content, before the splash view is added.
                            mSplashContainer.removeAllViews();
                            mSplashContainer.addView(view);
                            // Skip and time-over are both reported as EVENT_CLOSED, so the caller
                            // cannot tell the two apart.
                            ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                                @Override
                                public void onAdClicked(View view, int type) {
                                    YLog.d(TAG + "SplashAd onAdClicked");
                                    callback.onEvent(Yodo1AdCallback.EVENT_CLICKED, getAdvertCode());
                                }

                                @Override
                                public void onAdShow(View view, int type) {
                                    YLog.d(TAG + "SplashAd onAdShow");
                                    callback.onEvent(Yodo1AdCallback.EVENT_SHOWN, getAdvertCode());
                                }

                                @Override
                                public void onAdSkip() {
                                    YLog.d(TAG + "SplashAd onAdSkip");
                                    callback.onEvent(Yodo1AdCallback.EVENT_CLOSED, getAdvertCode());
                                }

                                @Override
                                public void onAdTimeOver() {
                                    YLog.d(TAG + "SplashAd onAdTimeOver");
                                    callback.onEvent(Yodo1AdCallback.EVENT_CLOSED, getAdvertCode());
                                }
                            });
                        }
                    }, AD_TIME_OUT);
                } catch (Exception e) {
                    // Any exception while building or loading, including get() throwing before
                    // init, becomes error 3 carrying the exception message.
                    YLog.d(TAG + " Exception: " + e.getMessage());
                    callback.onAdError(3,
                            e.getMessage(), getAdvertCode());
                }

            }

            @Override
            public void onInitializeFailed(int errorCode, int adErrorCode, String adErrorMsg, String advertCode) {
                // Init failures are forwarded as error 0 with the init message; the init's own
                // error codes are dropped.
                callback.onAdError(0, adErrorMsg, advertCode);
            }
        });
    }

    @Override
    public void initSdk(Activity activity, final Yodo1AdInitializeCallback initializeCallback) {
        // A null callback returns before any work, so the SDK is never initialised without someone
        // to report to.
        if (initializeCallback == null) {
            return;
        }
        doInit(activity, initializeCallback);
    }

    @Override
    public void initVideoAd(Activity activity, final Yodo1AdInitializeCallback initializeCallback) {
        // Only reads and stores the reward placement id; no ad is requested until
        // reloadVideoAdvert. Once marked initialised, repeat calls return without touching the
        // callback.
        if (isVideoInitialized() || initializeCallback == null) {
            return;
        }
        videoId = Yodo1OnlineConfigAgent
                .getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd,
                        getAdvertCode(), KEY_PLACEMENT_ID_VIDEO);
        if (TextUtils.isEmpty(videoId)) {
            YLog.d(TAG + "Initialize rewarded video ad failure, videoId is null");
            // Failure uses code 5 with an empty message and leaves video uninitialised, so a later
            // call retries the lookup.
            initializeCallback.onInitializeFailed(5, 0, "", getAdvertCode());
            return;
        }

        YLog.d(TAG + "Initialize rewarded video ad successful, videoId: " + videoId);
        setVideoInitialized(true);
        initializeCallback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void showVideoAdvert(final Activity activity, final Yodo1AdCallback videoCallback) {
        // Stored first so the interaction listener attached at load time forwards show, click,
        // close and reward events to this callback.
        setVideoCallback(videoCallback);
        // Plays only when the ad has both loaded and reached onRewardVideoCached; otherwise error
        // 2 is reported.
        if (mttRewardVideoAd != null && isCached) {
            YLog.d(TAG + "Showing rewarded video ad...");
            mttRewardVideoAd.showRewardVideoAd(activity);
            // Dropping the reference lets the next reloadVideoAdvert start a new load.
            mttRewardVideoAd = null;
        } else {
            YLog.d(TAG + "reward video ad has been not cached");
            videoCallback.onAdError(2, "未成功预加载", getAdvertCode());
        }
        // Cleared on both branches, so after any show call a reload is blocked only by a stored,
        // unshown ad.
        isCached = false;
        isLoading = false;
    }

    @Override
    public void reloadVideoAdvert(Activity activity, Yodo1ReloadCallback reloadCallback) {
        setReloadVideoCallback(reloadCallback);
        // Loads only when no ad is stored and none is in flight; e.g. a second reload before the
        // first answers just logs and returns. Results arrive on rewardAdListener and go to the
        // reload callback stored above.
        if (mttRewardVideoAd == null && !isLoading) {
            YLog.d(TAG + "Loading rewarded video ad...");
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(videoId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
            adNative.loadRewardVideoAd(adSlot, rewardAdListener);
            // Stays true after a successful load until showVideoAdvert resets it; only onError
            // clears it sooner.
            isLoading = true;
        } else {
            YLog.d("Toutiao reward video is loading");
        }
    }


    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        // True only between onRewardVideoCached and the next showVideoAdvert.
        return mttRewardVideoAd != null && isCached;
    }

    @Override
    public void initInterstitialAd(Activity activity, Yodo1AdInitializeCallback initializeCallback) {
        // Reads the interstitial placement id and records the screen orientation; no ad is
        // requested here. The orientation captured now is used for every later interstitial load,
        // even if the device rotates.
        if (isInterInitialized() || initializeCallback == null) {
            return;
        }
        interstitialId = Yodo1OnlineConfigAgent
                .getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd,
                        getAdvertCode(), KEY_PLACEMENT_ID_INTERSTITIAL);

        if (TextUtils.isEmpty(interstitialId)) {
            YLog.d(TAG + "Initialize interstitial ad failure, interstitialId is null");
            initializeCallback.onInitializeFailed(5, 0, "interstitial_id is null", getAdvertCode());
            return;
        }

        // 1 = portrait (vertical), otherwise horizontal
        int orientation = activity.getResources().getConfiguration().orientation;
        // Landscape and undefined orientations both fall through to 2.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.orientation = 1;
        } else {
            this.orientation = 2;
        }

        YLog.d(TAG + "Initialize interstitial ad successful, interstitialId: " + interstitialId);
        setInterInitialized(true);
        initializeCallback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void showIntersititalAdvert(Activity activity, Yodo1AdCallback interstitialCallback) {
        setInterstitialCallback(interstitialCallback);
        // Unlike the reward path, no cached flag is checked: any ad delivered to
        // onFullScreenVideoAdLoad is shown. With no stored ad, error 2 is reported.
        if (mttFullVideoAd != null) {
            YLog.d(TAG + "Showing interstitial ad...");
            mttFullVideoAd.showFullScreenVideoAd(activity);
            mttFullVideoAd = null;
        } else {
            interstitialCallback.onAdError(2, "未成功预加载", getAdvertCode());
        }
    }

    @Override
    public void reloadInterstitialAdvert(Activity activity, Yodo1ReloadCallback reloadCallback) {
        setReloadInterCallback(reloadCallback);
        YLog.d(TAG + "Loading interstitial ad...");
        // Issues a new load on every call, even if an ad is already stored or a load is pending;
        // the new ad replaces mttFullVideoAd when it arrives.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(interstitialId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(orientation)
                .build();
        adNative.loadFullScreenVideoAd(adSlot, adInterstitialListener);
    }

    /**
     * Interstitial load results: an error goes to the reload callback as code 6 with the SDK's
     * code and message; a loaded ad is stored, given an interaction listener that forwards to the
     * interstitial callback, and reported as reloaded.
     */
    private TTAdNative.FullScreenVideoAdListener adInterstitialListener = new TTAdNative.FullScreenVideoAdListener() {
        @Override
        public void onError(int code, String message) {
            YLog.d("[AdvertAdaptertoutiao] FullScreenVideoAd onError code: " + code + ", message: " + message);
            if (getReloadInterCallback() != null) {
                getReloadInterCallback().onReloadFailed(6, code, message, getAdvertCode());
            }
        }

        @Override
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
            YLog.d("[AdvertAdaptertoutiao] FullScreenVideoAd onFullScreenVideoAdLoad");
            mttFullVideoAd = ttFullScreenVideoAd;
            // Each event is forwarded only when an interstitial callback has been set; video
            // completion and skip are logged but not forwarded.
            mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdShow() {
                    YLog.d("[AdvertAdaptertoutiao] FullScreenVideoAd onAdShow");
                    if (getInterstitialCallback() != null) {
                        getInterstitialCallback().onEvent(Yodo1AdCallback.EVENT_SHOWN, getAdvertCode());
                    }
                }

                @Override
                public void onAdVideoBarClick() {
                    YLog.d("[AdvertAdaptertoutiao] FullScreenVideoAd onAdVideoBarClick");
                    if (getInterstitialCallback() != null) {
                        getInterstitialCallback().onEvent(Yodo1AdCallback.EVENT_CLICKED, getAdvertCode());
                    }
                }

                @Override
                public void onAdClose() {
                    YLog.d("[AdvertAdaptertoutiao] FullScreenVideoAd onAdClose");
                    if (getInterstitialCallback() != null) {
                        getInterstitialCallback().onEvent(Yodo1AdCallback.EVENT_CLOSED, getAdvertCode());
                    }
                }

                @Override
                public void onVideoComplete() {
                    YLog.d("[AdvertAdaptertoutiao] FullScreenVideoAd onVideoComplete");
                }

                @Override
                public void onSkippedVideo() {
                    YLog.d("[AdvertAdaptertoutiao] FullScreenVideoAd onSkippedVideo");
                }
            });
            // Success is reported once mttFullVideoAd is assigned, so interstitialAdvertIsLoaded is true inside onReloadSuccess.
            if (getReloadInterCallback() != null) {
                getReloadInterCallback().onReloadSuccess(getAdvertCode());
            }
        }

        @Override
        public void onFullScreenVideoCached() {
            YLog.d("[AdvertAdaptertoutiao] FullScreenVideoAd onFullScreenVideoCached");
        }
    };

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
        // True from onFullScreenVideoAdLoad until the next showIntersititalAdvert.
        return mttFullVideoAd != null;
    }


    /**
     * Reward load results: an error clears isLoading and reports code 6; a load stores the ad and
     * attaches its interaction listener but reports nothing yet, since success waits for
     * onRewardVideoCached.
     */
    private TTAdNative.RewardVideoAdListener rewardAdListener = new TTAdNative.RewardVideoAdListener() {
        @Override
        public void onError(int code, String message) {
            YLog.d("[AdvertAdaptertoutiao] RewardVideoAd onError code: " + code + ", message: " + message);
            isLoading = false;
            if (getReloadVideoCallback() != null) {
                getReloadVideoCallback().onReloadFailed(6, code, message, getAdvertCode());
            }
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
            YLog.d("[AdvertAdaptertoutiao] RewardVideoAd onRewardVideoAdLoad");
            mttRewardVideoAd = ttRewardVideoAd;
            // Each event reaches the video callback only if one has been set by showVideoAdvert;
            // completion, video errors and skips are only logged.
            mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    YLog.d("[AdvertAdaptertoutiao] RewardVideoAd onAdShow");
                    if (getVideoCallback() != null) {
                        getVideoCallback().onEvent(Yodo1AdCallback.EVENT_SHOWN, getAdvertCode());

                    }
                }

                @Override
                public void onAdVideoBarClick() {
                    YLog.d("[AdvertAdaptertoutiao] RewardVideoAd onAdVideoBarClick");
                    if (getVideoCallback() != null) {
                        getVideoCallback().onEvent(Yodo1AdCallback.EVENT_CLICKED, getAdvertCode());
                    }
                }

                @Override
                public void onAdClose() {
                    YLog.d("[AdvertAdaptertoutiao] RewardVideoAd onAdClose");
                    if (getVideoCallback() != null) {
                        getVideoCallback().onEvent(Yodo1AdCallback.EVENT_CLOSED, getAdvertCode());
                    }
                }

                @Override
                public void onVideoComplete() {
                    YLog.d("[AdvertAdaptertoutiao] RewardVideoAd onVideoComplete");
                }

                @Override
                public void onVideoError() {
                    YLog.d("[AdvertAdaptertoutiao] RewardVideoAd onVideoError");
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                    YLog.d("[AdvertAdaptertoutiao] RewardVideoAd onRewardVerify verify: " + rewardVerify + ", amount: " + rewardAmount +
                            ", name: " + rewardName + ", errorCode: " + errorCode + ", errorMsg: " + errorMsg);
                    // Only a verified reward raises EVENT_REWARDED; amount, name and error details
                    // are logged and not passed on.
                    if (rewardVerify && getVideoCallback() != null) {
                        getVideoCallback().onEvent(Yodo1AdCallback.EVENT_REWARDED, getAdvertCode());
                    }
                }

                @Override
                public void onSkippedVideo() {
                    YLog.d("[AdvertAdaptertoutiao] RewardVideoAd onSkippedVideo");
                }
            });

        }

        // This is the only place isCached becomes true, which is what makes the stored reward ad
        // showable, so the reload callback fires here, when videoAdvertIsLoaded is true.
        @Override
        public void onRewardVideoCached() {
            isCached = true;
            YLog.d("[AdvertAdaptertoutiao] RewardVideoAd onRewardVideoCached");
            if (getReloadVideoCallback() != null) {
                getReloadVideoCallback().onReloadSuccess(getAdvertCode());
            }
        }
    };

    @Override
    public void initBannerAd(Activity activity, Yodo1AdInitializeCallback initializeCallback) {
        // Unlike video and interstitial, the banner load starts here with a 320x50 express size
        // and one ad; success is reported as soon as the request is issued, before the SDK
        // answers. adNative must already exist from doInit.
        if (isBannerInitialized() || initializeCallback == null) {
            return;
        }
        String bannerId = Yodo1OnlineConfigAgent
                .getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_BannerAd,
                        getAdvertCode(), KEY_PLACEMENT_ID_BANNER);

        if (TextUtils.isEmpty(bannerId)) {
            YLog.d(TAG + "Initialize banner ad failure, bannerUnitId is null");
            initializeCallback.onInitializeFailed(5, 0, "bannerId is null", getAdvertCode());
            return;
        }

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(bannerId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(320, 50)
                .build();

        adNative.loadBannerExpressAd(adSlot, nativeExpressAdListener);

        YLog.d(TAG + "Initialize banner ad successful, bannerId: " + bannerId);
        setBannerInitialized(true);
        initializeCallback.onInitializeSuccess(getAdvertCode());
    }

    /**
     * Banner load results: an error clears the loaded flag and hides any current banner; a
     * non-empty list keeps its first ad, marks the banner loaded, binds listeners and starts
     * rendering. bannerView is set only later, in onRenderSuccess.
     */
    private TTAdNative.NativeExpressAdListener nativeExpressAdListener = new TTAdNative.NativeExpressAdListener() {

        @Override
        public void onError(int code, String message) {
            YLog.d(TAG + "BannerAd onError, i: " + code + ", s: " + message);
            setBannerLoaded(false);
            hideBanner(activity);
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            YLog.d(TAG + "BannerAd onNativeExpressAdLoad");
            // A null or empty list returns without touching the loaded flag, so isBannerLoaded
            // keeps whatever value it had.
            nativeExpressAd = ads == null || ads.isEmpty() ? null : ads.get(0);
            if (nativeExpressAd == null) {
                return;
            }
            setBannerLoaded(true);
            // 30 * 1000 = 30000 ms between carousel slides.
            nativeExpressAd.setSlideIntervalTime(30 * 1000);//轮播的时间间隔
            bindAdListener(nativeExpressAd);
            nativeExpressAd.render();
        }
    };

    /**
     * Attaches the express interaction listener, the dislike callback and, only for interaction
     * type 4, a download listener that just logs. Clicks and shows forward to the banner callback
     * set by showBanner; render failures are only logged.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                YLog.d(TAG + "BannerAd onAdClicked");
                if (getBannerCallback() != null) {
                    getBannerCallback().onEvent(Yodo1AdCallback.EVENT_CLICKED, getAdvertCode());
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                YLog.d(TAG + "BannerAd onAdShow");
                if (getBannerCallback() != null) {
                    getBannerCallback().onEvent(Yodo1AdCallback.EVENT_SHOWN, getAdvertCode());
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                YLog.d(TAG + "BannerAd onRenderFail, msg: " + msg + ", code: " + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                YLog.d(TAG + "BannerAd onRenderSuccess, width: " + width + ", height: " + height);
                // Until this runs, showBanner finds bannerView null and does nothing.
                bannerView = view;
            }
        });
        //dislike设置
        bindDislike(ad);
        if (ad.getInteractionType() != 4) { //非下载型
            return;
        }

        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                YLog.d(TAG + "BannerAd onIdle");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                YLog.d(TAG + "BannerAd onDownloadActive");
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                YLog.d(TAG + "BannerAd onDownloadPaused");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                YLog.d(TAG + "BannerAd onDownloadFailed");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                YLog.d(TAG + "BannerAd onInstalled");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                YLog.d(TAG + "BannerAd onDownloadFinished");
            }
        });
    }

    private void bindDislike(TTNativeExpressAd ad) {
        // Without the activity stored by doInit no dislike callback is attached. Choosing a reason
        // hides the banner but keeps it loaded, so a later showBanner makes it visible again.
        if (activity == null) {
            return;
        }
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                YLog.d(TAG + "BannerAd onSelected, position: " + position + ", value: " + value);
                //用户选择不喜欢原因后，隐藏广告
                hideBanner(activity);
            }

            @Override
            public void onCancel() {
                YLog.d(TAG + "BannerAd onCancel");
            }

            @Override
            public void onRefuse() {
                YLog.d(TAG + "BannerAd onRefuse");
            }
        });
    }


    @Override
    public void showBanner(final Activity activity, Yodo1AdCallback bannerCallback) {
        // Acts only on a rendered banner: the first show adds the view to the layout, and every
        // show reapplies layout params from the current align and makes it visible, so a new align
        // takes effect on the next show.
        setBannerCallback(bannerCallback);
        if (bannerView != null) {
            YLog.d(TAG + "Showing banner ad...");
            if (!isAddBannerView) {
                isAddBannerView = true;
                Yodo1BannerAlign.setYodo1BannerLayout(activity, bannerView, align);
            }
            bannerView.setLayoutParams(Yodo1BannerAlign.getLayoutParams(align));
            bannerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removing takes the view out of the layout and clears the loaded flag, which hideBanner leaves
     * unchanged; the banner counts as not set up, so initBannerAd loads a new one.
     */
    @Override
    public void removeBanner(Activity activity) {
        setBannerLoaded(false);
        setBannerInitialized(false);
        if (bannerView != null) {
            YLog.d(TAG + "Remove banner ad...");
            Yodo1BannerAlign.removeYodo1BannerLayout(activity, bannerView);
            bannerView = null;
            isAddBannerView = false;
        }
    }

    @Override
    public void hideBanner(Activity activity) {
        // Hiding only sets visibility to GONE; the view stays in the layout and the loaded flag is
        // unchanged.
        if (bannerView != null) {
            YLog.d(TAG + "Hide banner ad...");
            bannerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setBannerAlign(Activity activity, int align) {
        this.align = align;
        YLog.d(TAG + " setBannerAlign align:" + align);
    }

    @Override
    public boolean hasLoadBanner() {
        // Reports the base-class loaded flag, which becomes true when an ad arrives, before it has
        // rendered.
        return isBannerLoaded();
    }

    /* 获取广告信息 */
    @Override
    public AdvertInfoData getAdvertInfoData() {
        // Builds a new descriptor on each call: SDK and adapter versions, the four ad types this
        // adapter handles, eight permissions and one library dependency.
        AdvertInfoData advertData = new AdvertInfoData();
        advertData.sdkVersion = getSdkVersion();
        advertData.adapterVersion = getAdapterVersion();
        advertData.adTypes = new Yodo1OnlineConfigAgent.AdvertType[]{
                Yodo1OnlineConfigAgent.AdvertType.Platform_BannerAd,
                Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd,
                Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd,
                Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd
        };
        advertData.permissions = new String[]{"android.permission.INTERNET",
                "android.permission.READ_PHONE_STATE",
                "android.permission.ACCESS_NETWORK_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.ACCESS_WIFI_STATE",
                "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.REQUEST_INSTALL_PACKAGES",
                "android.permission.GET_TASKS"
        };
        advertData.dependenciesArray = new String[]{
                "pl.droidsonroids.gif:android-gif-drawable",
        };
        return advertData;
    }

}
