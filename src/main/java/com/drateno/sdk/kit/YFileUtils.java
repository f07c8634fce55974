/*
 * getUriForFile forwards to YodoKitFileProvider, so it throws IllegalArgumentException when no
 * configured root holds the file. readFilesFromSDCard reads a whole file from external storage
 * into a UTF-8 string.
 */
package com.drateno.sdk.kit;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;

public class YFileUtils {
    public static Uri getUriForFile(Context context, String authority, File file) {
        return YodoKitFileProvider.getUriForFile(context, authority, file);
    }

    /** The text of the file under external storage's root, or "" when it can't be read. */
    public static String readFilesFromSDCard(String fileName) {
        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        if (!file.isFile()) return "";
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file's length; the loop stops early at end of stream,
            // and only the bytes read are decoded.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) break;
                read += n;
            }
            return new String(data, 0, read, "UTF-8");
        } catch (Exception e) {
            YLog.e("YFileUtils,readFilesFromSDCard", e);
            return "";
        }
    }
}
