/*
 * Defines what an ad network adapter must provide to Yodo1Advert, plus flags and callbacks it can
 * store. Yodo1Advert calls initSdk first, then the ad type's own init, then loads through the
 * reload methods for interstitials and videos, and shows last. It picks the network to show from
 * the loaded checks. The base class only stores its state and never changes it, so each subclass
 * keeps that state current.
 */
package com.drateno.advert;

import android.app.Activity;
import android.app.Application;

/**
 * The base of an ad network's adapter (class com.drateno.advert.adapter.AdvertAdapter + the
 * network's code in lower case). It keeps the state every adapter shares: what is set up, what is
 * loaded, and the callbacks of the ad being shown and of the load in flight.
 */
public abstract class AdapterAdvertBase {
    /**
     * All false on a new adapter. Nothing in this class reads them, and Yodo1Advert asks the
     * abstract loaded checks instead, so a subclass that uses these must keep them in step with
     * its real state.
     */
    private boolean initialized;
    private boolean interInitialized;
    private boolean interLoaded;
    private boolean videoInitialized;
    private boolean videoLoaded;
    private boolean bannerInitialized;
    private boolean bannerLoaded;

    /**
     * Null until a subclass stores one. Yodo1Advert passes a new callback object on each show and
     * each reload, so a stored callback only belongs to the latest call.
     */
    private Yodo1AdCallback interstitialCallback;
    private Yodo1AdCallback videoCallback;
    private Yodo1AdCallback bannerCallback;
    private Yodo1ReloadCallback reloadInterCallback;
    private Yodo1ReloadCallback reloadVideoCallback;

    public abstract String getAdvertCode();

    /** The older name of {@link #getSdkVersion()}. */
    public abstract String getSDKVesion();

    public abstract String getSdkVersion();

    public abstract String getAdapterVersion();

    public abstract AdvertInfoData getAdvertInfoData();

    /**
     * The lifecycle hooks do nothing here, so a network that needs none can leave them out.
     */
    public void onCreateApplication(Application application) {
    }

    public void onCreate(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    /**
     * Yodo1Advert calls this once for each ad type the network serves. A success report starts
     * that type's own set-up, so reporting success twice would run the set-up twice.
     */
    public abstract void initSdk(Activity activity, Yodo1AdInitializeCallback initializeCallback);

    // Interstitial
    public abstract void initInterstitialAd(Activity activity, Yodo1AdInitializeCallback initializeCallback);

    /**
     * Called after the type's set-up succeeds, after a show closes or fails, and when a show finds
     * no ready network. Its result is only logged.
     */
    public abstract void reloadInterstitialAdvert(Activity activity, Yodo1ReloadCallback reloadCallback);

    /**
     * Yodo1Advert asks this on each show and each ready check, in the config's order, and shows
     * through the first network that answers true.
     */
    public abstract boolean interstitialAdvertIsLoaded(Activity activity);

    /**
     * The callback expects the event codes of Yodo1AdCallback. A close event or onAdError makes
     * Yodo1Advert load this network's next interstitial.
     */
    public abstract void showIntersititalAdvert(Activity activity, Yodo1AdCallback interstitialCallback);

    // Rewarded video
    public abstract void initVideoAd(Activity activity, Yodo1AdInitializeCallback initializeCallback);

    public abstract void reloadVideoAdvert(Activity activity, Yodo1ReloadCallback reloadCallback);

    public abstract boolean videoAdvertIsLoaded(Activity activity);

    public abstract void showVideoAdvert(Activity activity, Yodo1AdCallback videoCallback);

    // Splash
    public abstract void showSplashAdvert(Activity activity, Yodo1AdCallback splashCallback);

    // Banner
    public abstract void initBannerAd(Activity activity, Yodo1AdInitializeCallback initializeCallback);

    /**
     * Unlike the interstitial and video checks, the banner's loaded check takes no activity.
     */
    public abstract boolean hasLoadBanner();

    /**
     * A banner's close or failure never leads to a reload, unlike the interstitial and video
     * shows.
     */
    public abstract void showBanner(Activity activity, Yodo1AdCallback bannerCallback);

    public abstract void hideBanner(Activity activity);

    /**
     * Called on every held adapter. When banners are on, initBannerAd follows for each configured
     * banner network, so a removal must leave the adapter able to set up and load again.
     */
    public abstract void removeBanner(Activity activity);

    /**
     * Yodo1Advert hands the same align value to every held adapter, including ones the config does
     * not name for banners.
     */
    public abstract void setBannerAlign(Activity activity, int align);

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public boolean isInterInitialized() {
        return interInitialized;
    }

    public void setInterInitialized(boolean interInitialized) {
        this.interInitialized = interInitialized;
    }

    public boolean isInterLoaded() {
        return interLoaded;
    }

    public void setInterLoaded(boolean interLoaded) {
        this.interLoaded = interLoaded;
    }

    public boolean isVideoInitialized() {
        return videoInitialized;
    }

    public void setVideoInitialized(boolean videoInitialized) {
        this.videoInitialized = videoInitialized;
    }

    public boolean isVideoLoaded() {
        return videoLoaded;
    }

    public void setVideoLoaded(boolean videoLoaded) {
        this.videoLoaded = videoLoaded;
    }

    public boolean isBannerInitialized() {
        return bannerInitialized;
    }

    public void setBannerInitialized(boolean bannerInitialized) {
        this.bannerInitialized = bannerInitialized;
    }

    public boolean isBannerLoaded() {
        return bannerLoaded;
    }

    public void setBannerLoaded(boolean bannerLoaded) {
        this.bannerLoaded = bannerLoaded;
    }

    public Yodo1AdCallback getInterstitialCallback() {
        return interstitialCallback;
    }

    public void setInterstitialCallback(Yodo1AdCallback interstitialCallback) {
        this.interstitialCallback = interstitialCallback;
    }

    public Yodo1AdCallback getVideoCallback() {
        return videoCallback;
    }

    public void setVideoCallback(Yodo1AdCallback videoCallback) {
        this.videoCallback = videoCallback;
    }

    public Yodo1AdCallback getBannerCallback() {
        return bannerCallback;
    }

    public void setBannerCallback(Yodo1AdCallback bannerCallback) {
        this.bannerCallback = bannerCallback;
    }

    public Yodo1ReloadCallback getReloadInterCallback() {
        return reloadInterCallback;
    }

    public void setReloadInterCallback(Yodo1ReloadCallback reloadInterCallback) {
        this.reloadInterCallback = reloadInterCallback;
    }

    public Yodo1ReloadCallback getReloadVideoCallback() {
        return reloadVideoCallback;
    }

    public void setReloadVideoCallback(Yodo1ReloadCallback reloadVideoCallback) {
        this.reloadVideoCallback = reloadVideoCallback;
    }
}
