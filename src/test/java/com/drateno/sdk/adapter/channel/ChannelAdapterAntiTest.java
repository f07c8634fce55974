/*
 * Test channel whose account adapter answers identification at once and hands its anti-addiction
 * hooks to static fields. Tests can then fire the timer callback and count keeper starts after the
 * SDK has called in.
 */
package com.drateno.sdk.adapter.channel;

import android.app.Activity;

import com.drateno.sdk.adapter.ChannelAdapterAccountBase;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterPayBase;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKImpubicProtectTimerCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKIndentifyUserCallback;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;

/** A test channel with an anti-addiction system of its own: it identifies every player as 16 and keeps its timer callback. */
public class ChannelAdapterAntiTest extends ChannelAdapterBase {
    /**
     * Static so a test can reach it after the SDK has initialised; each init overwrites it with
     * the latest callback.
     */
    public static ChannelSDKImpubicProtectTimerCallback timer;
    /**
     * Never reset here, so a test that reads it must zero it first.
     */
    public static int keeperStarts;

    private final ChannelAdapterAccountBase account = new ChannelAdapterAccountBase() {
        @Override
        public boolean indentifyUser(Activity activity, String playerId, ChannelSDKIndentifyUserCallback callback) {
            // The answer is given synchronously, before indentifyUser returns true.
            callback.onResult(1, 0, new ChannelSDKIndentifyUserCallback.IndentifyUserInfo(16, 0));
            return true;
        }

        @Override
        public void initImpubicProtectSystem(Activity activity, ChannelSDKImpubicProtectTimerCallback timerCallback, Yodo1ResultCallback callback) {
            timer = timerCallback;
            callback.onResult(Yodo1ResultCallback.ResultCode.Success, "");
        }

        @Override
        public void startImpubicProtectKeeper(Activity activity) {
            keeperStarts++;
        }
    };

    @Override
    public String getChannelCode() {
        return "AntiTest";
    }

    @Override
    public ChannelAdapterAccountBase getAccountAdapter() {
        return account;
    }

    @Override
    public ChannelAdapterPayBase getPayAdapter() {
        // This channel offers no payments.
        return null;
    }

    /**
     * Does nothing and never answers the callback.
     */
    @Override
    public void exit(Activity activity, ChannelSDKCallback callback) {
    }
}
