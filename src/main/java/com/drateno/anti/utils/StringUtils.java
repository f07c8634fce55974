package com.drateno.anti.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;

public class StringUtils {

    /** True when the text is made of digits only. */
    public static boolean isNumeric(String text) {
        // isDigitsOnly is true for "" and fails on null, so both cases are ruled out first.
        return !TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text);
    }

    /** The number with at most two decimals and no trailing zeros, e.g. 1.5 or 3. */
    public static String getDoubleString(double value) {
        // Uses the default locale's decimal separator, so some locales give 1,5 instead of 1.5.
        return new DecimalFormat("0.##").format(value);
    }
}
