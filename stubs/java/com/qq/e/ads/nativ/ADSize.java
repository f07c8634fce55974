/*
 * Stand-in for the GDT ad SDK (com.qq.e.*), the outside ad network that AdvertAdaptergdt calls.
 * Only the members the adapter calls. A load answers through its listener on the main looper as a
 * network with a fill does (a load without a placement id answers no ad); a show answers shown,
 * then rewarded where the ad type has a reward, then closed. No network traffic.
 */
package com.qq.e.ads.nativ;

/** The size of a native ad's template; the stand-in draws no ad, so the size changes nothing. */
public class ADSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    public ADSize(int width, int height) {
    }
}
