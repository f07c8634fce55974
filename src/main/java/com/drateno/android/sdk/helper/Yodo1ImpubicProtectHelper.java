package com.drateno.android.sdk.helper;

/** Minor protection: the kinds of player an identity check tells of. */
public class Yodo1ImpubicProtectHelper {
    /** Unknown: not identified; Player: identified, with an age; Guest: plays as a guest. */
    public enum Indentify {
        /**
         * value() gives 0, 1 and 2 in the listed order.
         */
        Unknown(0), Player(1), Guest(2);

        private final int value;

        Indentify(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }
}
