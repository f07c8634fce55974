/*
 * Stand-in for the GDT ad SDK (com.qq.e.*), the outside ad network that AdvertAdaptergdt calls.
 * Only the members the adapter calls. A load answers through its listener on the main looper as a
 * network with a fill does (a load without a placement id answers no ad); a show answers shown,
 * then rewarded where the ad type has a reward, then closed. No network traffic.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.StandIn;

/** A banner view: placed in a layout, it is shown; it stays until taken away. */
public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    /** Seconds between banner refreshes; the stand-in's banner never changes. */
    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        StandIn.load(posId, listener::onNoAD, listener::onADReceive);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        listener.onADExposure();
    }

    /** The stand-in holds nothing to release. */
    public void destroy() {
    }
}
