/*
 * Stand-in for the GDT ad SDK (com.qq.e.*), the outside ad network that AdvertAdaptergdt calls.
 * Only the members the adapter calls. A load answers through its listener on the main looper as a
 * network with a fill does (a load without a placement id answers no ad); a show answers shown,
 * then rewarded where the ad type has a reward, then closed. No network traffic.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.util.StandIn;

/** One loaded native ad. Rendering it is its show: rendered, shown, then closed. */
public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;
    private boolean destroyed;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setAdSize(ADSize adSize) {
    }

    public void render() {
        StandIn.post(() -> {
            if (destroyed) {
                listener.onRenderFail(this);
                return;
            }
            listener.onRenderSuccess(this);
            listener.onADExposure(this);
            listener.onADClosed(this);
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
