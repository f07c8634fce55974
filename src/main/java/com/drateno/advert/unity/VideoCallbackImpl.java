/*
 * Sends video events to the VideoTask's Unity object and method as {"resulType":1003,"code":n}. It
 * sends 4 when the video is shown, -1 on failure and 2 on click. A close event is split on the
 * rewarded flag.
 */
package com.drateno.advert.unity;

import com.drateno.advert.callback.VideoCallback;
import com.drateno.advert.entity.AdErrorCode;

class VideoCallbackImpl implements VideoCallback{

    final VideoTask task;

    VideoCallbackImpl(VideoTask task) {
        this.task = task;
    }

    @Override
    public void onVideoShow() {
        UnityYodo1Advertising.unitySendMessage(task.gameObject, task.methodName, UnityYodo1Advertising.buildCodeResult(1003, 4, ""));
    }

    @Override
    public void onVideoShowFailed(AdErrorCode error) {
        // The AdErrorCode is not forwarded, and Unity gets only -1.
        UnityYodo1Advertising.unitySendMessage(task.gameObject, task.methodName, UnityYodo1Advertising.buildCodeResult(1003, -1, ""));
    }

    @Override
    public void onVideoClicked() {
        UnityYodo1Advertising.unitySendMessage(task.gameObject, task.methodName, UnityYodo1Advertising.buildCodeResult(1003, 2, ""));
    }

    @Override
    public void onVideoClosed(boolean rewarded) {
        // A rewarded close sends code 1 and any other close sends code 0. For example,
        // rewarded=false yields {"resulType":1003,"code":0}.
        if (rewarded) {
            UnityYodo1Advertising.unitySendMessage(task.gameObject, task.methodName, UnityYodo1Advertising.buildCodeResult(1003, 1, ""));
        } else {
            UnityYodo1Advertising.unitySendMessage(task.gameObject, task.methodName, UnityYodo1Advertising.buildCodeResult(1003, 0, ""));
        }
    }
}
