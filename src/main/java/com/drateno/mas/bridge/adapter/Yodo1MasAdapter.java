/*
 * Drives an advertising SDK entirely through reflection, so its class is resolved by name at
 * runtime rather than linked at compile time. The constructor looks up each static SDK method once
 * and caches the Method objects, and the public methods later invoke them with a null receiver.
 * init must run first, because it stores the Activity that the ad and reward-game show methods
 * need. Show calls wrap a listener name and a method name in a handler and hand the SDK a dynamic
 * proxy of its callback interface. Each reflective call sits in a try block that prints and logs
 * any exception instead of rethrowing it.
 */
package com.drateno.mas.bridge.adapter;

import android.app.Activity;
import android.util.Log;

import com.drateno.mas.bridge.handler.BannerCallbackHandler;
import com.drateno.mas.bridge.handler.InterstitialCallbackHandler;
import com.drateno.mas.bridge.handler.NativeCallbackHandler;
import com.drateno.mas.bridge.handler.RewardGameCallbackHandler;
import com.drateno.mas.bridge.handler.VideoCallbackHandler;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Holds one cached Method per SDK entry point; a field stays null if its own lookup, or any lookup
 * before it in the constructor, threw.
 */
public class Yodo1MasAdapter {

    /**
     * Fully qualified name given to Class.forName; if this class is absent, the constructor's
     * first step throws and every Method field stays null.
     */
    private final String MAS_CLAZZ = "com.drateno.advert.open.Yodo1Advert";

    //SDK Function
    private final String METHOD_INIT = "initSDK";
    /**
     * Method names must match the SDK's public methods exactly, since getMethod matches on both
     * name and parameter types.
     */
    private final String METHOD_SET_ON_LOG = "setOnLog";

    //Privacy Function
    private final String METHOD_PRIVACY_GDPR = "setUserConsent";
    private final String METHOD_PRIVACY_COPPA = "setTagForUnderAgeOfConsent";
    private final String METHOD_PRIVACY_CCPA = "setDoNotSell";

    //Interstitial Ad Function
    private final String METHOD_AD_SHOW_INTERSTITIAL = "showInterstitial";
    private final String METHOD_AD_READY_INTERSTITIAL = "interstitialIsReady";

    //Video Ad Function
    private final String METHOD_AD_SHOW_VIDEO = "showVideo";
    private final String METHOD_AD_READY_VIDEO = "videoIsReady";

    //Native Ad Function
    private final String METHOD_AD_SHOW_NATIVE = "showNative";
    private final String METHOD_AD_READY_NATIVE = "nativeIsReady";
    private final String METHOD_AD_REMOVE_NATIVE = "removeNative";

    //Banner Ad Function
    private final String METHOD_AD_SET_BANNER_ALIGN = "setBannerAlign";
    private final String METHOD_AD_SHOW_BANNER = "showBanner";
    private final String METHOD_AD_HIDE_BANNER = "hideBanner";
    private final String METHOD_AD_REMOVE_BANNER = "removeBanner";
    private final String METHOD_AD_READY_BANNER = "bannerIsReady";

    //Reward Game Function
    private final String METHOD_REWARD_GAME_ENABLED = "isRewardGameEnable";
    private final String METHOD_REWARD_GAME_SHOW = "showRewardGame";

    /**
     * Set only by init; while it is null, the ad methods return early or return false, so calling
     * them before init has no effect.
     */
    private Activity mActivity = null;

    private Method mInitMethod;
    private Method mSetOnLogMethod;

    private Method mGDPRMethod;
    private Method mCOPPAMethod;
    private Method mCCPAMethod;

    /**
     * Overloads of one SDK method differ only in an extra String placement parameter; the public
     * show methods in this class invoke the placement variants.
     */
    private Method mShowInterstitialAdMethod;
    private Method mShowInterstitialAdWithPlacementMethod;
    private Method mReadyInterstitialAdMethod;

    private Method mShowVideoAdMethod;
    private Method mShowVideoAdWithPlacementMethod;
    private Method mReadyVideoAdMethod;

    private Method mShowNativeAdMethod;
    private Method mShowNativeAdWithPlacementMethod;
    private Method mReadyNativeAdMethod;
    private Method mRemoveNativeAdMethod;

    private Method mSetBannerAlignMethod;
    private Method mShowBannerAdMethod;
    private Method mShowBannerAdWithPlacementMethod;
    private Method mHideBannerAdMethod;
    private Method mRemoveBannerAdMethod;
    private Method mReadyBannerAdMethod;

    private Method mRewardGameEnabledMethod;
    private Method mRewardGameShowMethod;

    /**
     * Runs every lookup in order inside one try block, so the first missing class or method skips
     * the remaining lookups and leaves their fields null, while the adapter is still constructed.
     */
    public Yodo1MasAdapter() {
        try {
            Class<?> clazz = Class.forName(MAS_CLAZZ);
            //Init
            mInitMethod = clazz.getMethod(METHOD_INIT, Activity.class, String.class);
            //LogEnable
            mSetOnLogMethod = clazz.getMethod(METHOD_SET_ON_LOG, boolean.class);

            //GDPR（General Data Protection Regulation）
            mGDPRMethod = clazz.getMethod(METHOD_PRIVACY_GDPR, boolean.class);
            //COPPA（children's online privacy protection）
            mCOPPAMethod = clazz.getMethod(METHOD_PRIVACY_COPPA, boolean.class);
            //CCPA（California Consumer Privacy Act）
            mCCPAMethod = clazz.getMethod(METHOD_PRIVACY_CCPA, boolean.class);

            //Interstitial Ad
            mShowInterstitialAdMethod = clazz.getMethod(METHOD_AD_SHOW_INTERSTITIAL,
                    Activity.class, Class.forName("com.drateno.advert.callback.InterstitialCallback"));

            //Interstitial Ad With Placement
            mShowInterstitialAdWithPlacementMethod = clazz.getMethod(METHOD_AD_SHOW_INTERSTITIAL,
                    Activity.class, String.class, Class.forName("com.drateno.advert.callback.InterstitialCallback"));

            // Readiness checks take only the Activity and must return a Boolean, which the ready
            // methods unbox.
            mReadyInterstitialAdMethod = clazz.getMethod(METHOD_AD_READY_INTERSTITIAL,
                    Activity.class);

            // Video Ad
            mShowVideoAdMethod = clazz.getMethod(METHOD_AD_SHOW_VIDEO,
                    Activity.class, Class.forName("com.drateno.advert.callback.VideoCallback"));

            // Video Ad With Placement
            mShowVideoAdWithPlacementMethod = clazz.getMethod(METHOD_AD_SHOW_VIDEO,
                    Activity.class, String.class, Class.forName("com.drateno.advert.callback.VideoCallback"));

            mReadyVideoAdMethod = clazz.getMethod(METHOD_AD_READY_VIDEO,
                    Activity.class);

            // Native Ad
            mShowNativeAdMethod = clazz.getMethod(METHOD_AD_SHOW_NATIVE,
                    Activity.class, float.class, float.class, float.class, float.class,
                    Class.forName("com.drateno.advert.callback.NativeCallback"));

            // Same name as the native lookup above but with a String placement before the four
            // floats; this parameter order must match the invoke call in showNative.
            mShowNativeAdWithPlacementMethod = clazz.getMethod(METHOD_AD_SHOW_NATIVE,
                    Activity.class, String.class, float.class, float.class, float.class, float.class,
                    Class.forName("com.drateno.advert.callback.NativeCallback"));

            mReadyNativeAdMethod = clazz.getMethod(METHOD_AD_READY_NATIVE,
                    Activity.class);

            mRemoveNativeAdMethod = clazz.getMethod(METHOD_AD_REMOVE_NATIVE,
                    Activity.class);

            // Banner Ad
            mSetBannerAlignMethod = clazz.getMethod(METHOD_AD_SET_BANNER_ALIGN,
                    Activity.class, int.class);

            mShowBannerAdMethod = clazz.getMethod(METHOD_AD_SHOW_BANNER,
                    Activity.class, Class.forName("com.drateno.advert.callback.BannerCallback"));

            mShowBannerAdWithPlacementMethod = clazz.getMethod(METHOD_AD_SHOW_BANNER,
                    Activity.class, String.class, Class.forName("com.drateno.advert.callback.BannerCallback"));

            mHideBannerAdMethod = clazz.getMethod(METHOD_AD_HIDE_BANNER,
                    Activity.class);

            mRemoveBannerAdMethod = clazz.getMethod(METHOD_AD_REMOVE_BANNER,
                    Activity.class);

            mReadyBannerAdMethod = clazz.getMethod(METHOD_AD_READY_BANNER,
                    Activity.class);

            // Reward Game
            mRewardGameEnabledMethod = clazz.getMethod(METHOD_REWARD_GAME_ENABLED);

            // The reward game show method has a single overload taking just the Activity and the
            // callback.
            mRewardGameShowMethod = clazz.getMethod(METHOD_REWARD_GAME_SHOW,
                    Activity.class, Class.forName("com.drateno.advert.callback.RewardGameCallback"));
        } catch (Exception e) {
            // Catching Exception here covers ClassNotFoundException and NoSuchMethodException from
            // any of the lookups.
            e.printStackTrace();
            // Only the exception's toString is logged under this tag; the full stack trace goes to
            // standard error.
            Log.e("[Drateno-MAS-SDK] ", e.toString());
        }
    }

    /**
     * Init SDK
     *
     * @param activity Context
     * @param appKey   app key passed to the SDK
     */
    public void init(Activity activity, String appKey) {
        // Logged on every call, before the null check, so init attempts show up even when the SDK
        // could not be resolved.
        Log.d("[Drateno-MAS-SDK] ", "UnityCall Yodo1MasAdapter -> init");
        // The Activity is stored before the init method is checked, so the ad calls are enabled
        // even when the SDK's init could not be resolved.
        mActivity = activity;
        if (mInitMethod == null) {
            Log.w("[Drateno-MAS-SDK] ", "mInitMethod is null !");
            return;
        }
        try {
            // A null receiver works because the SDK entry point is static; if it were an instance
            // method, invoke would throw NullPointerException, which the catch below logs.
            mInitMethod.invoke(null, mActivity, appKey);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("[Drateno-MAS-SDK] ", e.toString());
        }
    }

    /**
     * LogEnable
     *
     * @param isLog Whether to LogEnable
     */
    public void setLogEnable(boolean isLog) {
        try {
            // There is no null check on the Method: if its lookup failed, calling invoke throws
            // NullPointerException, which the catch logs, so the call has no effect.
            mSetOnLogMethod.invoke(null, isLog);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("[Drateno-MAS-SDK] ", e.toString());
        }
    }

    /**
     * GDPR
     *
     * @param isAllow Whether to allow
     */
    public void setUserConsent(boolean isAllow) {
        try {
            // The consent flag is forwarded unchanged; unlike the ad methods this needs no
            // Activity, so it may be called before init.
            mGDPRMethod.invoke(null, isAllow);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("[Drateno-MAS-SDK] ", e.toString());
        }
    }

    /**
     * COPPA
     *
     * @param isAgree Whether to allow
     */
    public void setTagForUnderAgeOfConsent(boolean isAgree) {
        try {
            // Also independent of mActivity, like the other privacy setters.
            mCOPPAMethod.invoke(null, isAgree);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("[Drateno-MAS-SDK] ", e.toString());
        }
    }

    /**
     * CCPA
     *
     * @param isAllow Whether to allow
     */
    public void setDoNotSell(boolean isAllow) {
        try {
            mCCPAMethod.invoke(null, isAllow);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("[Drateno-MAS-SDK] ", e.toString());
        }
    }

    /**
     * Interstitial Ad
     *
     * @param listener  object receiving the callbacks
     * @param method    callback method name
     * @param placement placement id
     */
    public void showInterstitial(String listener, String method, String placement) {
        // Without an Activity from init the request is dropped silently, and the listener never
        // receives a callback.
        if (mActivity == null) {
            return;
        }

        try {
            // The proxy is defined in the callback interface's own class loader, so its type
            // matches the parameter type the SDK method was looked up with.
            final Class<?> clazz = Class.forName("com.drateno.advert.callback.InterstitialCallback");
            // The handler keeps the listener and method name; every call the SDK makes on the
            // proxy's interface methods is routed to the handler's invoke method.
            InterstitialCallbackHandler handler = new InterstitialCallbackHandler(listener, method);
            Object callback = Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz}, handler);
            // Arguments follow the overload's order of Activity, placement, callback; the
            // placement string is passed through unchanged, including null.
            mShowInterstitialAdWithPlacementMethod.invoke(null, mActivity, placement, callback);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("[Drateno-MAS-SDK] ", e.toString());
        }
    }

    /**
     * Interstitial Ad Ready
     *
     * @return Whether the interstitial advertisement is loaded successfully
     */
    public boolean interstitialIsReady() {
        if (mActivity == null) {
            return false;
        }

        try {
            // The result is unboxed; a null return would throw NullPointerException inside the try
            // and end in false.
            return (Boolean) mReadyInterstitialAdMethod.invoke(null, mActivity);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("[Drateno-MAS-SDK] ", e.toString());
        }

        // Reached only after an exception, so false means either not ready or that the check
        // itself failed.
        return false;
    }

    /**
     * Video Ad
     *
     * @param listener  object receiving the callbacks
     * @param method    callback method name
     * @param placement placement id
     */
    public void showVideo(String listener, String method, String placement) {
        if (mActivity == null) {
            return;
        }

        try {
            // Same proxy pattern as showInterstitial, but built on the video callback interface.
            final Class<?> clazz = Class.forName("com.drateno.advert.callback.VideoCallback");
            VideoCallbackHandler handler = new VideoCallbackHandler(listener, method);
            Object callback = Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz}, handler);
            mShowVideoAdWithPlacementMethod.invoke(null, mActivity, placement, callback);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("[Drateno-MAS-SDK] ", e.toString());
        }
    }

    /**
     * Video Ad Ready
     *
     * @return Whether the video advertisement is loaded successfully
     */
    public boolean videoIsReady() {
        if (mActivity == null) {
            return false;
        }

        try {
            // Unboxed the same way as interstitialIsReady, so any failure yields false.
            return (Boolean) mReadyVideoAdMethod.invoke(null, mActivity);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("[Drateno-MAS-SDK] ", e.toString());
        }

        return false;
    }

    /**
     * Native Ad
     *
     * @param listener  object receiving the callbacks
     * @param method    callback method name
     * @param placement placement id
     * @param x         scale
     * @param y         scale
     * @param width     scale
     * @param height    scale
     */
    public void showNative(String listener, String method, String placement, float x, float y, float width, float height) {
        if (mActivity == null) {
            return;
        }

        try {
            final Class<?> clazz = Class.forName("com.drateno.advert.callback.NativeCallback");
            NativeCallbackHandler handler = new NativeCallbackHandler(listener, method);
            Object callback = Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz}, handler);
            // x, y, width and height are forwarded unchanged as floats after the placement, in the
            // order of the overload resolved in the constructor.
            mShowNativeAdWithPlacementMethod.invoke(null, mActivity, placement, x, y, width, height, callback);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("[Drateno-MAS-SDK] ", e.toString());
        }
    }

    /**
     * Native Ad Ready
     *
     * @return Whether the Native advertisement is loaded successfully
     */
    public boolean nativeIsReady() {
        if (mActivity == null) {
            return false;
        }

        try {
            // Same unboxing path as the other ready checks.
            return (Boolean) mReadyNativeAdMethod.invoke(null, mActivity);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("[Drateno-MAS-SDK] ", e.toString());
        }

        return false;
    }

    /**
     * Native Ad Remove
     */
    public void removeNative() {
        if (mActivity == null) {
            return;
        }

        // Removal is posted to the Activity's UI thread, so this method returns before the SDK
        // call runs, and any failure is only logged on that thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // mActivity is read when the Runnable runs, not when it was posted.
                    mRemoveNativeAdMethod.invoke(null, mActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("[Drateno-MAS-SDK] ", e.toString());
                }
            }
        });
    }

    /**
     * Banner Ad Align
     *
     * @param align banner alignment flags
     */
    public void setBannerAlign(int align) {
        if (mActivity == null) {
            return;
        }

        try {
            // The align flags are passed as a plain int without validation; only the SDK
            // interprets them.
            mSetBannerAlignMethod.invoke(null, mActivity, align);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("[Drateno-MAS-SDK] ", e.toString());
        }
    }

    /**
     * Banner Ad
     *
     * @param listener  object receiving the callbacks
     * @param method    callback method name
     * @param placement placement id
     */
    public void showBanner(String listener, String method, String placement) {
        if (mActivity == null) {
            return;
        }

        try {
            final Class<?> clazz = Class.forName("com.drateno.advert.callback.BannerCallback");
            BannerCallbackHandler handler = new BannerCallbackHandler(listener, method);
            Object callback = Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz}, handler);
            // Unlike hideBanner and removeBanner, the show call runs on the caller's thread rather
            // than being posted to the UI thread.
            mShowBannerAdWithPlacementMethod.invoke(null, mActivity, placement, callback);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("[Drateno-MAS-SDK] ", e.toString());
        }
    }

    /**
     * Banner Ad Hide
     */
    public void hideBanner() {
        if (mActivity == null) {
            return;
        }

        // Like removeNative, the hide call is posted to the UI thread and completes after this
        // method has returned.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mHideBannerAdMethod.invoke(null, mActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("[Drateno-MAS-SDK] ", e.toString());
                }
            }
        });
    }

    /**
     * Banner Ad Remove
     */
    public void removeBanner() {
        if (mActivity == null) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Same deferred pattern as hideBanner; the banner is removed only when the UI
                    // thread runs this Runnable.
                    mRemoveBannerAdMethod.invoke(null, mActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("[Drateno-MAS-SDK] ", e.toString());
                }
            }
        });
    }

    /**
     * Banner Ad Ready
     *
     * @return Whether the banner advertisement is loaded successfully
     */
    public boolean bannerIsReady() {
        if (mActivity == null) {
            return false;
        }

        try {
            // Unboxed like the other ready checks; any exception, including a failed lookup,
            // results in false.
            return (Boolean) mReadyBannerAdMethod.invoke(null, mActivity);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("[Drateno-MAS-SDK] ", e.toString());
        }

        return false;
    }

    /**
     * Needs no Activity because the lookup took no parameters, so this works before init; it
     * returns false if the lookup failed or the call threw.
     */
    public boolean isRewardGameEnable() {
        try {
            return (Boolean) mRewardGameEnabledMethod.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("[Drateno-MAS-SDK] ", e.toString());
        }

        return false;
    }

    /**
     * The parameters are final so that the anonymous Runnable below can capture them.
     */
    public void showRewardGame(final String listener, final String method) {
        if (mActivity == null) {
            return;
        }

        // Unlike the other show methods, both building the callback proxy and the SDK call happen
        // inside the UI-thread Runnable.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Class<?> clazz = Class.forName("com.drateno.advert.callback.RewardGameCallback");
                    RewardGameCallbackHandler handler = new RewardGameCallbackHandler(listener, method);
                    Object callback = Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz}, handler);
                    // No placement argument here, matching the single overload of Activity plus
                    // callback.
                    mRewardGameShowMethod.invoke(null, mActivity, callback);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("[Drateno-MAS-SDK] ", e.toString());
                }
            }
        });
    }
}
