package com.drateno.mas.bridge.open;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.drateno.mas.bridge.adapter.Yodo1MasAdapter;

/**
 * drateno mas unity open api
 * api for unity call
 */
public class UnityYodo1Mas {

    /**
     * Shared by every static entry point below; created on the first call to any of them and kept
     * for the life of the process.
     */
    @SuppressLint("StaticFieldLeak")
    private static Yodo1MasAdapter mMasAdapter;

    /**
     * Every public method calls this first, so calls made before initSDK reach an adapter on which
     * init has not yet run.
     */
    private static void checkMasAdapter() {
        if (mMasAdapter == null) {
            mMasAdapter = new Yodo1MasAdapter();
        }
    }

    public static void initSDK(final Activity activity, final String appKey) {
        checkMasAdapter();
        mMasAdapter.init(activity, appKey);
    }

    public static void setLogEnable(boolean enable) {
        checkMasAdapter();
        mMasAdapter.setLogEnable(enable);
    }

    /**
     * user consent result
     */
    public static void setUserConsent(boolean isConsent) {
        checkMasAdapter();
        mMasAdapter.setUserConsent(isConsent);
    }

    /**
     * Whether protect the user
     *
     * @param isProtected #parameters:
     *                    true:you loads advertisements in a based way that protects users(Users identified to be under the age of 16 in the European Economic Area)
     *                    false:user loads advert normally
     */
    public static void setTagForUnderAgeOfConsent(boolean isProtected) {
        checkMasAdapter();
        mMasAdapter.setTagForUnderAgeOfConsent(isProtected);
    }

    public static void setDoNotSell(boolean isProtected) {
        checkMasAdapter();
        mMasAdapter.setDoNotSell(isProtected);
    }

    /**
     * 根据广告类型，展示广告
     *
     * @param gameObject game object receiving the callbacks
     */
    public static void showVideo(String gameObject, String methodName) {
        // Overloads without a placement pass "default" to the adapter.
        showVideo(gameObject, methodName, "default");
    }

    public static void showVideo(String gameObject, String methodName, String placement) {
        checkMasAdapter();
        mMasAdapter.showVideo(gameObject, methodName, placement);
    }

    public static boolean videoIsReady() {
        checkMasAdapter();
        return mMasAdapter.videoIsReady();
    }

    public static void showInterstitial(String gameObject, String methodName) {
        showInterstitial(gameObject, methodName, "default");
    }

    public static void showInterstitial(String gameObject, String methodName, String placement) {
        checkMasAdapter();
        mMasAdapter.showInterstitial(gameObject, methodName, placement);
    }

    public static boolean interstitialIsReady() {
        checkMasAdapter();
        return mMasAdapter.interstitialIsReady();
    }

    public static void showNativeAd(String gameObject, float x, float y, float width, float height, String methodName) {
        // Here placement comes second and methodName last, unlike the other overloads.
        showNativeAd(gameObject, "default", x, y, width, height, methodName);
    }

    public static void showNativeAd(String gameObject, String placement, float x, float y, float width, float height, String methodName) {
        checkMasAdapter();
        // Arguments are reordered to the adapter's order: gameObject, methodName, placement, then x,
        // y, width and height.
        mMasAdapter.showNative(gameObject, methodName, placement, x, y, width, height);
    }

    public static void removeNativeAd() {
        checkMasAdapter();
        mMasAdapter.removeNative();
    }

    public static boolean nativeIsReady() {
        checkMasAdapter();
        return mMasAdapter.nativeIsReady();
    }

    public static void showBanner(String gameObject, String methodName) {
        showBanner(gameObject, methodName, "default");
    }

    public static void showBanner(String gameObject, String methodName, String placement) {
        checkMasAdapter();
        mMasAdapter.showBanner(gameObject, methodName, placement);
    }

    /**
     * gravity is passed through as given, with no range check here.
     */
    public static void setBannerAlign(int gravity) {
        checkMasAdapter();
        mMasAdapter.setBannerAlign(gravity);
    }

    public static void hideBanner() {
        checkMasAdapter();
        mMasAdapter.hideBanner();
    }

    public static void removeBanner() {
        checkMasAdapter();
        mMasAdapter.removeBanner();
    }

    public static boolean bannerIsReady() {
        checkMasAdapter();
        return mMasAdapter.bannerIsReady();
    }

    public static boolean isRewardGameEnable() {
        checkMasAdapter();
        return mMasAdapter.isRewardGameEnable();
    }

    /**
     * This method takes no placement and passes none on.
     */
    public static void showRewardGame(String gameObject, String methodName) {
        checkMasAdapter();
        mMasAdapter.showRewardGame(gameObject, methodName);
    }

}
