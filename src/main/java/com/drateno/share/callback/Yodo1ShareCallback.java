package com.drateno.share.callback;

import com.drateno.share.constants.Yodo1SNSType;

/**
 * The result of a share: code 1 success, 2 failure (msg tells why), 0 cancelled by the player.
 * platform is the platform shared to, None on cancel, or null when there was none to choose.
 */
public interface Yodo1ShareCallback {
    /**
     * Code is 1, 2 or 0 as above; platform can be null, so check it before use.
     */
    void onResult(int code, String msg, Yodo1SNSType platform);
}
