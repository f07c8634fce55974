/*
 * Stand-in for the Toutiao ad SDK (com.bytedance.sdk.openadsdk.*), the outside ad network that
 * AdvertAdaptertoutiao calls. Only the members the adapter calls. A load answers through its
 * listener on the main looper as a network with a fill does (a load without a code id answers an
 * error); a show answers shown, then rewarded where the ad type has a reward, then closed. No
 * network traffic.
 */
package com.bytedance.sdk.openadsdk;

/** What a load asks for: the placement (code id), how many ads, and a banner's size in dp. */
public class AdSlot {
    final String codeId;
    final int adCount;
    final float expressWidth;
    final float expressHeight;

    private AdSlot(Builder builder) {
        codeId = builder.codeId;
        adCount = builder.adCount;
        expressWidth = builder.expressWidth;
        expressHeight = builder.expressHeight;
    }

    public static class Builder {
        private String codeId;
        private int adCount = 1;
        private float expressWidth;
        private float expressHeight;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        /**
         * Ignored here, as are the image size and orientation. The real builder keeps them for the
         * request.
         */
        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            expressWidth = width;
            expressHeight = height;
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
