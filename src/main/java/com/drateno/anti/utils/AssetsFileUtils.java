/*
 * Reads a file packaged in the app's assets as UTF-8 text, turning any open or read failure into
 * an empty string after a warning.
 */
package com.drateno.anti.utils;

import android.content.Context;

import com.drateno.sdk.kit.YLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class AssetsFileUtils {

    /** The text of the asset file, or "" when it can't be read. */
    public static String readFile(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // A read of 0 or less ends the loop; -1 marks the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            YLog.w("[Yodo1AntiAddiction] [AssetsFileUtils] readFile, can't read " + fileName + ", " + e.getMessage());
            return "";
        }
    }
}
