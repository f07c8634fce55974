package com.drateno.sdk.adapter.channel;

import android.app.Activity;

import com.drateno.sdk.adapter.ChannelAdapterAccountBase;
import com.drateno.sdk.adapter.callback.ChannelSDKImpubicProtectTimerCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKIndentifyUserCallback;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.kit.YLog;
import com.drateno.signin.SignIn;

/**
 * The default channel's account part: its sign-in tells who the player is. The sign-in keeps no
 * play-time limits of its own, so its anti-addiction system has nothing to set up or keep.
 */
public class AccountAdapterDrateno extends ChannelAdapterAccountBase {
    private static final String TAG = "[AccountAdapterDrateno] ";

    /** Identified: code 1 with the age; not identified: failed, fail type 1 (may play as a guest). */
    @Override
    public boolean indentifyUser(Activity activity, String playerId, final ChannelSDKIndentifyUserCallback callback) {
        // The answer arrives later through the listener, not before this method returns.
        SignIn.identify(playerId, new SignIn.IdentifyListener() {
            @Override
            public void onResult(boolean identified, int age) {
                YLog.d(TAG + "indentifyUser, identified = " + identified + ", age = " + age);
                if (identified) {
                    // errorCode 1 with failType 0, and the age passes through unchanged from the
                    // sign-in.
                    callback.onResult(1, 0, new ChannelSDKIndentifyUserCallback.IndentifyUserInfo(age, 1));
                } else {
                    // There is no userInfo on failure, so callers must not read it unless
                    // errorCode is 1.
                    callback.onResult(0, 1, null);
                }
            }
        });
        // True only says the request went out; the result comes through the callback alone.
        return true;
    }

    @Override
    public void initImpubicProtectSystem(Activity activity, ChannelSDKImpubicProtectTimerCallback timerCallback, Yodo1ResultCallback callback) {
        // This reports success at once so setup goes on; timerCallback is kept nowhere and never
        // called.
        callback.onResult(Yodo1ResultCallback.ResultCode.Success, "");
    }

    @Override
    public void startImpubicProtectKeeper(Activity activity) {
        YLog.d(TAG + "startImpubicProtectKeeper, the sign-in keeps no play-time limits");
    }
}
