/*
 * Stand-in for the Toutiao ad SDK (com.bytedance.sdk.openadsdk.*), the outside ad network that
 * AdvertAdaptertoutiao calls. Only the members the adapter calls. A load answers through its
 * listener on the main looper as a network with a fill does (a load without a code id answers an
 * error); a show answers shown, then rewarded where the ad type has a reward, then closed. No
 * network traffic.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/** Loads ads. Each load answers on the main looper: one ad per request, or an error. */
public class TTAdNative {
    /** The code of a load that the SDK can't serve: no code id, or TTAdSdk.init not called. */
    private static final int ERROR_NO_SLOT = 40001;
    private static final String NO_SLOT = "no code id, or the SDK is not initialized";

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    /** Answers the splash ad at once, so the timeout (ms) is never reached. */
    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
        answer(adSlot, () -> listener.onError(ERROR_NO_SLOT, NO_SLOT),
                () -> listener.onSplashAdLoad(new TTSplashAd(context)));
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        answer(adSlot, () -> listener.onError(ERROR_NO_SLOT, NO_SLOT), () -> {
            listener.onRewardVideoAdLoad(new TTRewardVideoAd());
            listener.onRewardVideoCached();
        });
    }

    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        answer(adSlot, () -> listener.onError(ERROR_NO_SLOT, NO_SLOT), () -> {
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
            listener.onFullScreenVideoCached();
        });
    }

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        answer(adSlot, () -> listener.onError(ERROR_NO_SLOT, NO_SLOT), () -> {
            List<TTNativeExpressAd> ads = new ArrayList<>();
            // Always exactly adCount ads here. The real SDK may return fewer.
            for (int i = 0; i < adSlot.adCount; i++) {
                ads.add(new TTNativeExpressAd(context, adSlot.expressWidth, adSlot.expressHeight));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    /** Runs an answer on the main looper, as the SDK answers its listeners. */
    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    private static void answer(AdSlot adSlot, Runnable error, Runnable fill) {
        // Fills whenever both ids are set. The real SDK can also answer an error when it has no
        // fill.
        boolean served = !TextUtils.isEmpty(adSlot.codeId) && !TextUtils.isEmpty(TTAdSdk.getAdManager().appId);
        post(served ? fill : error);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }
}
