package com.drateno.advert.rewardgame;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.drateno.advert.callback.RewardGameCallback;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.kit.YLog;

import org.json.JSONObject;

/**
 * The reward game: a small game the player plays for a reward. Its settings are the online
 * parameter "Platform_RewardGame", {"switch":"on", ..}. Phase A: only the switch is read, and a
 * show answers failed.
 */
public class RewardGameManager {
    private static final String TAG = "[RewardGameManager] ";
    private static RewardGameManager instance;
    private boolean enabled;

    public static synchronized RewardGameManager getInstance() {
        if (instance == null) {
            instance = new RewardGameManager();
        }
        return instance;
    }

    /** Reads the reward game's settings again from the online config. */
    public void refresh(Context context) {
        String config = Yodo1OnlineConfig.getInstance().getConfigParam(context, "Platform_RewardGame", "");
        try {
            enabled = !TextUtils.isEmpty(config) && "on".equals(new JSONObject(config).optString("switch"));
        } catch (Exception e) {
            YLog.e(TAG + "the reward game config can't be read", e);
            enabled = false;
        }
        YLog.d(TAG + "refresh, enabled: " + enabled);
    }

    public boolean isEnable() {
        return enabled;
    }

    public void show(Activity activity, RewardGameCallback callback) {
        if (!enabled) {
            callback.onRewardGameShowFailed("The reward game is switched off");
            return;
        }
        callback.onRewardGameShowFailed("The reward game is not available");
    }
}
