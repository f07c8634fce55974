package com.drateno.sdk.adapter.callback;

/**
 * The channel's answer on who the player is. errorCode 1: identified (userInfo.age holds the age);
 * 2: a guest; else failed, failType 1 meaning the player may go on as a guest.
 */
public interface ChannelSDKIndentifyUserCallback {
    class IndentifyUserInfo {
        public int age;
        public int type;

        public IndentifyUserInfo(int age, int type) {
            this.age = age;
            this.type = type;
        }
    }

    /**
     * userInfo may be null unless errorCode is 1, since the default channel passes null on
     * failure.
     */
    void onResult(int errorCode, int failType, IndentifyUserInfo userInfo);
}
