/*
 * UI-thread task built by showVideo that starts Yodo1Advert.showVideo for its placement. It routes
 * events through a VideoCallbackImpl bound to this task's Unity target.
 */
package com.drateno.advert.unity;

import com.drateno.advert.open.Yodo1Advert;

final class VideoTask implements Runnable {

    final String placement;
    final String gameObject;
    final String methodName;

    VideoTask(String placement, String gameObject, String methodName) {
        this.placement = placement;
        this.gameObject = gameObject;
        this.methodName = methodName;
    }

    @Override
    public void run() {
        Yodo1Advert.showVideo(UnityYodo1Advertising.currentActivity, placement, new VideoCallbackImpl(this));
    }
}
