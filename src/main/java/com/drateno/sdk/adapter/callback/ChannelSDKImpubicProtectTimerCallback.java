package com.drateno.sdk.adapter.callback;

/** The channel's play-time keeper telling of a time limit. */
public interface ChannelSDKImpubicProtectTimerCallback {
    /** type 1: a warning, play goes on; 2: play must end; 3: show the page at url (modal 1: closing it ends play). */
    class AnitRet {
        public int type;
        public String title;
        public String content;
        public String url;
        public int modal;
    }

    /**
     * Fields left unset read 0 or null, as Java defaults them.
     */
    void onTimeLimitNotify(AnitRet ret);
}
