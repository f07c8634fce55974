package com.drateno.android.sdk.constants;

/** The ways a player can pay, as the numbers Unity sends: 1 wechat, 2 alipay, 4 carriers, 8 channel. */
public enum PayType {
    wechat(1), alipay(2), carriers(4), channel(8);

    private final int value;

    PayType(int value) {
        this.value = value;
    }

    /**
     * The number Unity sends; getEntry maps it back for the four listed types.
     */
    public int val() {
        return value;
    }

    /** The pay type of that number; any other number is the channel, as in UnityYodo1Payment. */
    public static PayType getEntry(int value) {
        // A number without an exact match, such as 0 or 3, falls back to channel and never to
        // null.
        for (PayType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return channel;
    }
}
