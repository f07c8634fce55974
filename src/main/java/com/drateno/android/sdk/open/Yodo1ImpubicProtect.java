package com.drateno.android.sdk.open;

import android.app.Activity;

import com.drateno.android.sdk.callback.Yodo1ImpubicProtectListener;
import com.drateno.android.sdk.callback.Yodo1IndentifyUserCallback;
import com.drateno.android.sdk.callback.Yodo1PaymentLimitCallback;
import com.drateno.android.sdk.callback.Yodo1QueryImpubicProtectConfigCallback;
import com.drateno.android.sdk.callback.Yodo1QueryPlayerRemainingCallback;
import com.drateno.android.sdk.helper.Yodo1ImpubicProtectHelper.Indentify;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.callback.ChannelSDKIndentifyUserCallback;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback.ResultCode;

/**
 * Minor protection for the game: who the player is, and the play-time and payment limits for the
 * player's age. All but indentifyUser are signatures only for now (the minor protection issue
 * fills them).
 */
public class Yodo1ImpubicProtect {

    /**
     * Asks the channel who the player is: identified (with the age), a guest, or unknown when the
     * channel can't tell or has no sign-in.
     */
    public static void indentifyUser(Activity activity, String playerId, final Yodo1IndentifyUserCallback callback) {
        ChannelSDKIndentifyUserCallback channelCallback = new ChannelSDKIndentifyUserCallback() {
            @Override
            public void onResult(int errorCode, int failType, IndentifyUserInfo userInfo) {
                if (errorCode == 1) {
                    callback.onResult(ResultCode.Success, Indentify.Player, failType, userInfo.age);
                } else if (errorCode == 2) {
                    callback.onResult(ResultCode.Success, Indentify.Guest, failType, -1);
                } else {
                    callback.onResult(ResultCode.Failed, Indentify.Unknown, failType, -1);
                }
            }
        };
        ChannelAdapterBase adapter = Yodo1Game.channel(activity);
        if (adapter == null || !adapter.getAccountAdapter().indentifyUser(activity, playerId, channelCallback)) {
            callback.onResult(ResultCode.Failed, Indentify.Unknown, 0, -1);
        }
    }

    public static void createImpubicProtectSystem(Activity activity, int age, Yodo1ResultCallback callback) {
    }

    public static void startPlaytimeKeeper(Activity activity, Yodo1ImpubicProtectListener listener) {
    }

    public static void setPlaytimeNotifyTime(long seconds) {
    }

    public static void verifyPaymentAmount(double price, Yodo1PaymentLimitCallback callback) {
    }

    public static void queryPlayerRemainingTime(Yodo1QueryPlayerRemainingCallback callback) {
    }

    public static void queryPlayerRemainingCost(Yodo1QueryPlayerRemainingCallback callback) {
    }

    public static void queryImpubicProtectConfig(Yodo1QueryImpubicProtectConfigCallback callback) {
    }
}
