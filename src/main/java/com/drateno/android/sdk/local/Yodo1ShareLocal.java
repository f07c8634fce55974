/*
 * Builds a share poster on the calling thread by drawing onto one new bitmap. The source image
 * goes at the top, with a white band below it that is a quarter of the image width tall plus two
 * margins. The band holds an optional icon at the left and the optional text beside it. At the
 * right sits a QR code made by qrCode through ZXing, with an optional logo centred on it. The PNG
 * is named after the platform, so a new poster for the same platform overwrites the last one.
 */
package com.drateno.android.sdk.local;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.YLog;
import com.drateno.share.constants.Yodo1SNSType;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Makes the share poster: the game's image with a white band below it that holds the game's icon,
 * the QR text and a QR code of the share link (with the logo in its middle).
 */
public class Yodo1ShareLocal {
    private static final String TAG = "[Yodo1ShareLocal] ";

    /**
     * Writes the poster for that platform as a PNG in the app's cache and answers its path; answers
     * imgPath unchanged when the image can't be read or the poster can't be made.
     */
    public static String getYodo1Poster(Activity activity, String imgPath, String qrShareLogo, String iconName,
                                        String shareUrl, String qrText, Yodo1SNSType snsType) {
        Bitmap image = BitmapFactory.decodeFile(imgPath);
        if (image == null) {
            YLog.e(TAG + "cannot read the share image " + imgPath);
            return imgPath;
        }
        try {
            int width = image.getWidth();
            // Sizes follow the image width. For an 800-pixel-wide image, qrSize is 200 and margin
            // 25, so the band is 250 pixels tall and the poster is 250 pixels taller than the
            // image.
            int qrSize = width / 4;
            int margin = qrSize / 8;
            int top = image.getHeight() + margin;
            Bitmap poster = Bitmap.createBitmap(width, top + qrSize + margin, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(poster);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(image, 0, 0, null);

            int textLeft = margin;
            // A null name or a zero id leaves the icon out, and the text then starts at the left
            // margin instead of after the icon.
            int iconId = iconName == null ? 0 : RR.drawable(activity, iconName);
            if (iconId != 0) {
                Drawable icon = activity.getResources().getDrawable(iconId);
                icon.setBounds(margin, top, margin + qrSize, top + qrSize);
                icon.draw(canvas);
                textLeft += qrSize + margin;
            }
            if (qrText != null) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.BLACK);
                // The text height is a sixth of qrSize and its baseline sits at the band's
                // vertical middle. drawText does not wrap, so long text runs on in one line.
                paint.setTextSize(qrSize / 6f);
                canvas.drawText(qrText, textLeft, top + qrSize / 2f, paint);
            }
            Rect qrRect = new Rect(width - margin - qrSize, top, width - margin, top + qrSize);
            // The null source rect scales the whole QR bitmap to fill the square exactly.
            canvas.drawBitmap(qrCode(shareUrl, qrSize), null, qrRect, null);
            Bitmap logo = qrShareLogo == null || qrShareLogo.isEmpty() ? null : BitmapFactory.decodeFile(qrShareLogo);
            if (logo != null) {
                // The logo covers a square a fifth of qrSize wide, 40 pixels for a 200-pixel code.
                // The high error-correction level set in qrCode lets the code still scan with that
                // middle covered.
                int half = qrSize / 10;
                canvas.drawBitmap(logo, null, new Rect(qrRect.centerX() - half, qrRect.centerY() - half,
                        qrRect.centerX() + half, qrRect.centerY() + half), null);
            }

            File file = new File(activity.getCacheDir(), "drateno_poster_" + snsType.name() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            try {
                poster.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            YLog.e(TAG + "cannot make the poster: " + e);
            return imgPath;
        }
    }

    /** The QR code of the text, black on white, about size pixels square. */
    private static Bitmap qrCode(String text, int size) throws Exception {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
