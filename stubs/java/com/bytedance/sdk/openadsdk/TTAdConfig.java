/*
 * Stand-in for the Toutiao ad SDK (com.bytedance.sdk.openadsdk.*), the outside ad network that
 * AdvertAdaptertoutiao calls. Only the members the adapter calls. A load answers through its
 * listener on the main looper as a network with a fill does (a load without a code id answers an
 * error); a show answers shown, then rewarded where the ad type has a reward, then closed. No
 * network traffic.
 */
package com.bytedance.sdk.openadsdk;

/** The SDK's settings. The stand-in shows no pages or notices, so only the app id is kept. */
public class TTAdConfig {
    final String appId;

    private TTAdConfig(String appId) {
        this.appId = appId;
    }

    public static class Builder {
        private String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder useTextureView(boolean useTextureView) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder allowShowPageWhenScreenLock(boolean allow) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder directDownloadNetworkType(int... networkTypes) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(appId);
        }
    }
}
