/*
 * Stand-in for the GDT ad SDK (com.qq.e.*), the outside ad network that AdvertAdaptergdt calls.
 * Only the members the adapter calls. A load answers through its listener on the main looper as a
 * network with a fill does (a load without a placement id answers no ad); a show answers shown,
 * then rewarded where the ad type has a reward, then closed. No network traffic.
 */
package com.qq.e.ads.cfg;

/** How a video ad plays. The stand-in plays no video, so the options change nothing. */
public class VideoOption {
    public static class Builder {
        public Builder setAutoPlayPolicy(int autoPlayPolicy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean autoPlayMuted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
