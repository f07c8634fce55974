package com.drateno.advert.rewardgame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.drateno.advert.callback.RewardGameCallback;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.YLog;

import org.json.JSONObject;

/**
 * The reward game: a small game the player plays for a reward. Its entry is the online parameter
 * "Platform_RewardGame", {"switch":"on","name":..,"description":..,"reward":..}; a switch other
 * than "on" means no reward game is set.
 */
public class RewardGameManager {
    private static final String TAG = "[RewardGameManager] ";
    private static RewardGameManager instance;
    private JSONObject entry;

    public static synchronized RewardGameManager getInstance() {
        if (instance == null) {
            instance = new RewardGameManager();
        }
        return instance;
    }

    /** Reads the reward game's entry again from the online config. */
    public void refresh(Context context) {
        String config = Yodo1OnlineConfig.getInstance().getConfigParam(context, "Platform_RewardGame", "");
        // Cleared before parsing, so bad JSON or a switch that isn't "on" disables the game rather
        // than keeping the last good entry.
        entry = null;
        try {
            // An empty config means no game, and no parse is tried.
            JSONObject json = TextUtils.isEmpty(config) ? null : new JSONObject(config);
            // Only the exact lowercase "on" enables the game; a missing switch reads as "" and
            // disables it.
            if (json != null && "on".equals(json.optString("switch"))) {
                entry = json;
            }
        } catch (Exception e) {
            YLog.e(TAG + "the reward game config can't be read", e);
        }
        YLog.d(TAG + "refresh, enabled: " + isEnable());
    }

    public boolean isEnable() {
        return entry != null;
    }

    /** Shows the entry in a dialog; the player's claim answers its reward, a close the failure. */
    public void show(Activity activity, final RewardGameCallback callback) {
        // The failure is answered at once, on the calling thread, and no dialog is built.
        if (entry == null) {
            callback.onRewardGameShowFailed("No reward game is set");
            return;
        }
        // The reward is read once here, so a claim answers the reward this dialog showed, even if
        // refresh runs while it is open.
        final String reward = entry.optString("reward");
        new AlertDialog.Builder(activity, RR.style(activity, "RewardGameDialog"))
                .setTitle(entry.optString("name"))
                .setMessage(entry.optString("description"))
                .setCancelable(false)
                .setPositiveButton(RR.stringTo(activity, "drateno_reward_game_claim"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onRewardGameRewarded(reward);
                    }
                })
                .setNegativeButton(RR.stringTo(activity, "drateno_reward_game_close"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onRewardGameShowFailed("The player closed the reward game");
                    }
                })
                .show();
    }
}
