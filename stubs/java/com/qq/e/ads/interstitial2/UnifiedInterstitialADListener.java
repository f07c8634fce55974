/*
 * Stand-in for the GDT ad SDK (com.qq.e.*), the outside ad network that AdvertAdaptergdt calls.
 * Only the members the adapter calls. A load answers through its listener on the main looper as a
 * network with a fill does (a load without a placement id answers no ad); a show answers shown,
 * then rewarded where the ad type has a reward, then closed. No network traffic.
 */
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onADReceive();

    void onVideoCached();

    void onNoAD(AdError adError);

    void onADOpened();

    void onADExposure();

    void onADClicked();

    void onADLeftApplication();

    void onADClosed();
}
