package com.drateno.android.sdk.callback;

import com.drateno.android.sdk.helper.Yodo1ImpubicProtectHelper;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;

/** Who the player is: the kind of player, the channel's fail type and the age (-1 unknown). */
public interface Yodo1IndentifyUserCallback {
    /**
     * age is -1 when unknown; check for that before comparing it with an age limit.
     */
    void onResult(Yodo1ResultCallback.ResultCode errorCode, Yodo1ImpubicProtectHelper.Indentify type, int failType, int age);
}
