package com.drateno.advert.banner;

import android.app.Activity;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Places a banner view over the activity's content. The align value is a sum of flags: one of
 * left (1), horizontal center (2), right (4), and one of top (8), vertical center (16), bottom
 * (32); 34 is bottom center, which is also what an align without a flag of a kind gets.
 */
public class Yodo1BannerAlign {
    /**
     * Horizontal center (2) and bottom (32) have no constants: they are what the checks fall back
     * to.
     */
    private static final int ALIGN_LEFT = 1;
    private static final int ALIGN_RIGHT = 4;
    private static final int ALIGN_TOP = 8;
    private static final int ALIGN_VERTICAL_CENTER = 16;

    /** Wrap-content layout params that put the view where align says. */
    public static FrameLayout.LayoutParams getLayoutParams(int align) {
        // The gravity works because the activity's content view is a FrameLayout.
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity(align));
    }

    /** Adds the banner, at its own size, to the activity's content. */
    public static void setYodo1BannerLayout(Activity activity, View banner, int align) {
        addBanner(activity, banner, getLayoutParams(align));
    }

    /**
     * Adds the banner to the activity's content as wide as the screen's shorter side, with a
     * height of that width divided by 6.4.
     */
    public static void setYodo1BannerLayoutForSize(Activity activity, View banner, int align) {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        int width = Math.min(screenSize.x, screenSize.y);
        // On a 1080x1920 screen the width is 1080 and the height is round(1080 / 6.4) =
        // round(168.75) = 169, in either orientation.
        addBanner(activity, banner, new FrameLayout.LayoutParams(width, Math.round(width / 6.4f), gravity(align)));
    }

    public static void removeYodo1BannerLayout(Activity activity, View banner) {
        // A banner without a parent, or null, is left as it is.
        if (banner != null && banner.getParent() instanceof ViewGroup) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
    }

    private static void addBanner(Activity activity, View banner, FrameLayout.LayoutParams params) {
        // A view that already has a parent makes addView throw, so the banner is taken off first.
        // This lets the same banner be placed again with a new align.
        removeYodo1BannerLayout(activity, banner);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(banner, params);
    }

    private static int gravity(int align) {
        // Left is checked before right and top before vertical center. Align 5 gives left; 0 or 34
        // give bottom center.
        int horizontal = (align & ALIGN_LEFT) != 0 ? Gravity.LEFT
                : (align & ALIGN_RIGHT) != 0 ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        int vertical = (align & ALIGN_TOP) != 0 ? Gravity.TOP
                : (align & ALIGN_VERTICAL_CENTER) != 0 ? Gravity.CENTER_VERTICAL : Gravity.BOTTOM;
        // Example: 9 (left + top) gives LEFT | TOP.
        return horizontal | vertical;
    }
}
