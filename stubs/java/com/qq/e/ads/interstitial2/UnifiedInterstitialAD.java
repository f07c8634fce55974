/*
 * Stand-in for the GDT ad SDK (com.qq.e.*), the outside ad network that AdvertAdaptergdt calls.
 * Only the members the adapter calls. A load answers through its listener on the main looper as a
 * network with a fill does (a load without a placement id answers no ad); a show answers shown,
 * then rewarded where the ad type has a reward, then closed. No network traffic.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandIn;

/** A full-screen interstitial: each load gives one ad, which one show uses up. */
public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private boolean loaded;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption videoOption) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void loadFullScreenAD() {
        StandIn.load(posId, listener::onNoAD, () -> {
            loaded = true;
            listener.onADReceive();
            listener.onVideoCached();
        });
    }

    public void showFullScreenAD(Activity activity) {
        StandIn.post(() -> {
            if (!loaded) {
                listener.onNoAD(new AdError(AdError.NOT_LOADED, "no ad is loaded"));
                return;
            }
            loaded = false;
            listener.onADOpened();
            listener.onADExposure();
            listener.onADClosed();
        });
    }

    /** The stand-in's ad closes by itself at once, so there is nothing left to close. */
    public void close() {
    }

    public void destroy() {
        loaded = false;
    }
}
