package com.drateno.sdk.kit;

import java.security.MessageDigest;

public class SHAUtils {
    /** The SHA-1 digest of the bytes as upper-case hex pairs joined by "-"; empty for none. */
    public static String getSHA(byte[] data) {
        if (data == null) return "";
        try {
            // Upper-casing after the join turns {0x0a, 0xff} into "0A-FF".
            return toHex(MessageDigest.getInstance("SHA-1").digest(data), "-").toUpperCase();
        } catch (Exception e) {
            YLog.e("SHAUtils", e);
            return "";
        }
    }

    /**
     * Each byte becomes two lower-case digits, and & 0xff stops sign extension, so (byte) 0xff
     * gives "ff", not "ffffffff".
     */
    static String toHex(byte[] bytes, String separator) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            if (sb.length() > 0) sb.append(separator);
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
