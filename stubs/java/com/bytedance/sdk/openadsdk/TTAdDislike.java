/*
 * Stand-in for the Toutiao ad SDK (com.bytedance.sdk.openadsdk.*), the outside ad network that
 * AdvertAdaptertoutiao calls. Only the members the adapter calls. A load answers through its
 * listener on the main looper as a network with a fill does (a load without a code id answers an
 * error); a show answers shown, then rewarded where the ad type has a reward, then closed. No
 * network traffic.
 */
package com.bytedance.sdk.openadsdk;

/** The player's dislike of an ad. */
public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }
}
