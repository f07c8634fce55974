package com.drateno.sdk.kit;

import java.security.MessageDigest;

public class MD5EncodeUtil {
    /** The MD5 digest of the text's UTF-8 bytes, as lower-case hex; empty when it can't be made. */
    public static String MD5Encode(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // UTF-8 keeps the digest the same on every device; null text throws into the catch and
            // gives "".
            return SHAUtils.toHex(md.digest(text.getBytes("UTF-8")), "");
        } catch (Exception e) {
            YLog.e("MD5EncodeUtil", e);
            return "";
        }
    }
}
