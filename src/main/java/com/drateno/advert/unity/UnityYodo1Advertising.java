package com.drateno.advert.unity;

import android.app.Activity;
import android.text.TextUtils;

import com.unity3d.player.UnityPlayer;
import com.drateno.advert.helper.AdvertHelper;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.sdk.kit.YLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static bridge called from Unity. Every show or query needs currentActivity, which only initSDK
 * sets; before that, show calls answer with code -1 and ready checks return false.
 */
public class UnityYodo1Advertising {

    /**
     * Default sender delivers through UnityPlayer.UnitySendMessage; every callback result goes
     * through this one instance.
     */
    private static UnityMessageSender messageSender = new UnityMessageSender() {
        @Override
        public void send(String gameObject, String methodName, String message) {
            UnityPlayer.UnitySendMessage(gameObject, methodName, message);
        }
    };

    /**
     * Package-visible so the task classes can read it when they run on the UI thread. It holds the
     * activity from the last initSDK call.
     */
    static Activity currentActivity;

    // ======== InitSDK =========

    /**
     * init Drateno Advert SDK
     * @param activity
     * @param appKey
     */
    public static void initSDK(Activity activity, String appKey) {
        // Store the activity first; every later call runs on its UI thread.
        currentActivity = activity;
        Yodo1Advert.initSDK(activity, appKey);
    }

    /**
     * set log enable
     * @param enable
     */
    public static void setLogEnable(boolean enable) {
        Yodo1Advert.setOnLog(enable);
    }


    /**
     * set user consent
     * @param consent true or false
     */
    public static void setUserConsent(boolean consent) {
        Yodo1Advert.setUserConsent(consent);
    }

    /**
     * set the do-not-sell flag
     * @param doNotSell true or false
     */
    public static void setDoNotSell(boolean doNotSell) {
        Yodo1Advert.setDoNotSell(doNotSell);
    }

    /**
     * set the tag for under age of consent
     * @param tagged true or false
     */
    public static void setTagForUnderAgeOfConsent(boolean tagged) {
        Yodo1Advert.setTagForUnderAgeOfConsent(tagged);
    }

    // ======== Banner =========

    /**
     * unity call android to capture show banner
     * @param gameObject --- Callback Object
     * @param methodName --- Callback Method
     */
    // using default placement,same as showBanner(gameObject,methodName,"default")
    @Deprecated
    public static void ShowBanner(String gameObject, String methodName) {
        showBanner(gameObject, methodName, "default");
    }

    /**
     * unity call android to capture show banner
     * @param gameObject --- Callback Object
     * @param methodName --- Callback Method
     */
    public static void showBanner(String gameObject, String methodName) {
        showBanner(gameObject, methodName, "default");
    }

    /**
     * unity call android to capture show banner
     * @param placement --- param banner ad placement
     * @param gameObject --- Callback Object
     * @param methodName --- Callback Method
     */
    public static void showBanner(String gameObject, String methodName, String placement) {
        // A null activity is reported at once with ad type 1001 and code -1, so Unity is not left
        // waiting for a callback.
        YLog.d("[UnityYodo1Advertising] Unity calls the android ShowBanner method ...");
        if (currentActivity == null) {
            unitySendMessage(gameObject, methodName, buildCodeResult(1001, -1, ""));
            return;
        }
        // The banner is shown on the UI thread; results come back through BannerCallbackImpl.
        currentActivity.runOnUiThread(new BannerTask(placement, gameObject, methodName));
    }

    /**
     * hide unity banner
     * or @deprecated instead by {@link #hideBanner()}
     */
    @Deprecated
    public static void HideBanner() {
        UnityYodo1Advertising.hideBanner();
    }

    /**
     * hide unity banner
     */
    public static void hideBanner() {
        YLog.d("[UnityYodo1Advertising] Unity calls the android hideBanner method ...");
        // Before initSDK this is a silent no-op and nothing is sent to Unity.
        if (currentActivity == null) return;
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Yodo1Advert.hideBanner(currentActivity);
            }
        });
    }

    /**
     * remove unity banner
     * or @deprecated instead by {@link #removeBanner()}
     */
    @Deprecated
    public static void RemoveBanner() {
        UnityYodo1Advertising.removeBanner();
    }

    /**
     * remove unity banner
     */
    public static void removeBanner() {
        YLog.d("[UnityYodo1Advertising] Unity calls the android removeBanner method ...");
        if (currentActivity == null) return;
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Yodo1Advert.removeBanner(currentActivity);
            }
        });
    }

    /**
     * check banner is ready to show
     * @return boolean
     */
    public static boolean bannerIsReady() {
        YLog.d("[UnityYodo1Advertising] Unity calls the android bannerIsReady method ...");
        // False before initSDK.
        if (currentActivity == null) return false;
        return Yodo1Advert.bannerIsReady(currentActivity);
    }

    /**
     * banner ad layout
     * @param align  banner alignment
     *   * or @deprecated instead by {@link #setBannerAlign(int)}
     */
    @Deprecated
    public static void SetBannerAlign(final int align) {
        UnityYodo1Advertising.setBannerAlign(align);
    }

    /**
     * banner ad layout
     * @param align  banner alignment
     */
    public static void setBannerAlign(final int align) {
        YLog.d("[UnityYodo1Advertising] Unity calls the android SetBannerAlign method ...");
        if (currentActivity == null) return;
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Yodo1Advert.setBannerAlign(currentActivity, align);
            }
        });
    }

    // ======== Interstitial =========

    /**
     * unity call android to capture show interstitial ad
     * @param gameObject --- Callback Object
     * @param methodName --- Callback Method
     */
    public static void showInterstitial(String gameObject, String methodName) {
        UnityYodo1Advertising.showInterstitial(gameObject, methodName, "default");
    }

    /**
     * unity call android to capture show interstitial ad
     * @param placement --- param interstitial ad placement
     * @param gameObject --- Callback Object
     * @param methodName --- Callback Method
     */
    public static void showInterstitial(String gameObject, String methodName, String placement) {
        YLog.d("[UnityYodo1Advertising] Unity calls the android showInterstitial method ...");
        if (currentActivity == null) {
            // Ad type 1002 marks interstitial results; -1 is the failure code the callbacks also
            // use.
            unitySendMessage(gameObject, methodName, buildCodeResult(1002, -1, ""));
            return;
        }
        currentActivity.runOnUiThread(new InterstitialTask(placement, gameObject, methodName));
    }

    /**
     * check interstitial ad is ready to show
     * @return boolean
     */
    public static boolean interstitialIsReady() {
        YLog.d("[UnityYodo1Advertising] Unity calls the android interstitialIsReady method ...");
        if (currentActivity == null) return false;
        return Yodo1Advert.interstitialIsReady(currentActivity);
    }

    // ======== Video =========

    /**
     * unity call android to capture show video ad
     * @param gameObject --- Callback Object
     * @param methodName --- Callback Method
     */
    public static void showVideo(String gameObject, String methodName) {
        UnityYodo1Advertising.showVideo(gameObject, methodName, "default");
    }

    /**
     * unity call android to capture show video ad
     * @param placement --- param video ad placement
     * @param gameObject --- Callback Object
     * @param methodName --- Callback Method
     */
    public static void showVideo(String gameObject, String methodName, String placement) {
        YLog.d("[UnityYodo1Advertising] Unity calls the android showVideo method ...");
        if (currentActivity == null) {
            // Ad type 1003 marks video results.
            unitySendMessage(gameObject, methodName, buildCodeResult(1003, -1, ""));
            return;
        }
        currentActivity.runOnUiThread(new VideoTask(placement, gameObject, methodName));
    }

    /**
     * check video ad is ready to show
     * @return boolean
     */
    public static boolean videoIsReady() {
        YLog.d("[UnityYodo1Advertising] Unity calls the android videoIsReady method ...");
        if (currentActivity == null) return false;
        return Yodo1Advert.videoIsReady(currentActivity);
    }

    // ======== RewardGame =========

    /**
     * unity call android to capture show reward game ad
     * @param gameObject --- Callback Object
     * @param methodName --- Callback Method
     */
    public static void showRewardGame(String gameObject, String methodName) {
        // The log text reads showVideo.
        YLog.d("[UnityYodo1Advertising] Unity calls the android showVideo method ...");
        if (currentActivity == null) {
            unitySendMessage(gameObject, methodName, buildCodeResult(1007, -1, ""));
            return;
        }
        currentActivity.runOnUiThread(new RewardGameTask(gameObject, methodName));
    }

    /**
     * check reward game ad is ready to show
     * @return boolean
     */
    public static boolean isRewardGameEnable() {
       YLog.d("[UnityYodo1Advertising] Unity calls the android isRewardGameEnable method ...");
        // The activity is not passed on; it is only checked so the result is false before initSDK.
        if (currentActivity == null) return false;
        return Yodo1Advert.isRewardGameEnable();
    }

    // ======== Native =========

    /**
     * unity call android to capture show native ad
     * @param gameObject --- Callback Object
     * @param methodName --- Callback Method
     */
    public static void showNativeAd(String gameObject, float x, float y, float width, float height, String methodName) {
        YLog.d("[UnityYodo1Advertising] Unity calls the android showNativeAd method ...");
        if (currentActivity == null) {
            unitySendMessage(gameObject, methodName, buildCodeResult(1005, -1, ""));
            return;
        }
        // This overload always uses the "default" placement. Position and size are passed
        // unchanged to AdvertHelper.
        currentActivity.runOnUiThread(new NativeTask("default", x, y, width, height, gameObject, methodName));
    }

    /**
     * unity call android to capture show native ad
     * @param placement --- param native ad placement
     * @param gameObject --- Callback Object
     * @param methodName --- Callback Method
     */
    public static void showNativeAd(String gameObject, String placement, float x, float y, float width, float height, String methodName) {
        YLog.d("[UnityYodo1Advertising] Unity calls the android showNativeAd method ...");
        if (currentActivity == null) {
            unitySendMessage(gameObject, methodName, buildCodeResult(1005, -1, ""));
            return;
        }
        currentActivity.runOnUiThread(new NativeTask(placement, x, y, width, height, gameObject, methodName));
    }

    /**
     * remove native ad
     */
    public static void removeNativeAd() {
        YLog.d("[UnityYodo1Advertising] Unity calls the android removeNativeAd method ...");
        if (currentActivity == null) return;
        // Unlike the other remove and hide calls, this runs on the calling thread, not through
        // runOnUiThread.
        AdvertHelper.getInstance().removeNativeAd(currentActivity);
    }

    /**
     * check native ad is ready to show
     * @return boolean
     */
    public static boolean nativeIsReady() {
        if (currentActivity == null) return false;
        return AdvertHelper.getInstance().isNativeReady(currentActivity);
    }

    /**
     * send a message to a unity game object
     * @param gameObject
     * @param methodName
     * @param message
     */
    public static void unitySendMessage(String gameObject, String methodName, String message) {
        YLog.d("[UnityYodo1Advertising] GameObject's name is " + gameObject + ", Method's name is " + methodName);
        YLog.i("[UnityYodo1Advertising] Android message will send to unity, " + message);
        // Null check so messages are dropped rather than crashing if no sender is present.
        if (null != messageSender) {
            messageSender.send(gameObject, methodName, message);
        }
    }

    /**
     * The key is spelled "resulType" to match what buildCodeResult sends. Empty or null reward and
     * error are left out, so a reward of "coins" gives {"resulType":1007,"reward":"coins"}.
     */
    static String buildRewardResult(int type, String reward, String error) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("resulType", type);
            if (!TextUtils.isEmpty(reward)) {
                jsonObject.put("reward", reward);
            }
            if (!TextUtils.isEmpty(error)) {
                jsonObject.put("error", error);
            }
        } catch (JSONException e) {
            // do nothing
        }
        return jsonObject.toString();
    }

    // result json for unity: ad type and event code (msg is not included)
    static String buildCodeResult(int type, int code, String msg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("resulType", type);
            jsonObject.put("code", code);
        } catch (JSONException e) {
            // do nothing
        }
        return jsonObject.toString();
    }


}
