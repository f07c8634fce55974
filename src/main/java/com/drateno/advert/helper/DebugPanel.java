/*
 * Adds a "Test Mode" button to an activity's content view; tapping it opens a popup debug panel
 * that shows the app key and device id. The panel is built once, kept in a static field, and shown
 * again on later calls. Depending on the region, the panel holds either a web page or four buttons
 * that show an interstitial, show a video, show a banner or hide the banner. Ad callbacks switch
 * to the UI thread with runOnUiThread before touching views. A shown interstitial dismisses the
 * panel, and a closed interstitial refreshes the text and reopens the panel.
 */
package com.drateno.advert.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drateno.advert.callback.BannerCallback;
import com.drateno.advert.callback.InterstitialCallback;
import com.drateno.advert.callback.VideoCallback;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.advert.utils.AdvertUtils;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

public class DebugPanel {
    /**
     * Created on the first showDebugPanel call and reused afterwards. Its layout, text view and
     * button bindings therefore belong to the activity that first opened it.
     */
    private static PopupWindow panel;

    public static void addTestModeButton(final Activity activity) {
        //Test Mode
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        // The tag makes repeated calls harmless: if a view tagged "Test Mode" is already in the
        // content view, no second button is added.
        if (contentView.findViewWithTag("Test Mode") != null) {
            return;
        }
        Button btn = new Button(activity);
        btn.setText("Test Mode");
        btn.setTag("Test Mode");
        RelativeLayout.LayoutParams activityLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        activityLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        contentView.addView(btn, activityLayoutParams);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugPanel.showDebugPanel(activity);
            }
        });
    }

    /**
     * The action is chosen from the button's current label, so the label text set in
     * showDebugPanel decides what a tap does. A label matching none of the four does nothing. The
     * text view is passed along so ad callbacks can refresh the panel text.
     */
    private static void bindButtonClick(final Activity activity, final Button button, final TextView textView) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("InterstitialAd".equals(button.getText())) {
                    DebugPanel.showInterstitialAd(activity, textView);
                } else if ("VideoAd".equals(button.getText())) {
                    DebugPanel.showVideoAd(activity, textView);
                } else if ("BannerAd".equals(button.getText())) {
                    DebugPanel.showBannerAd(activity);
                } else if ("HideBannerAd".equals(button.getText())) {
                    Yodo1Advert.hideBanner(activity);
                }
            }
        });
    }

    /**
     * All banner callbacks are empty, so the panel shows no feedback for banner events.
     */
    private static void showBannerAd(final Activity activity) {
        Yodo1Advert.showBanner(activity, new BannerCallback() {
            @Override
            public void onBannerShow() {
            }

            @Override
            public void onBannerShowFailed(AdErrorCode errorCode) {
            }

            @Override
            public void onBannerClicked() {
            }

            @Override
            public void onBannerClosed() {
            }
        });
    }

    /**
     * Show interstitial ad
     *
     * @param activity current activity
     * @param textView appkey and deviceid text
     */
    private static void showInterstitialAd(final Activity activity, final TextView textView) {
        Yodo1Advert.showInterstitial(activity, new InterstitialCallback() {
            @Override
            public void onInterstitialShowSucceeded() {
                // Dismissal runs on the UI thread once the interstitial is on screen, so the popup
                // does not sit over the ad.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        panel.dismiss();
                    }
                });
            }

            @Override
            public void onInterstitialShowFailed(AdErrorCode errorCode) {
            }

            @Override
            public void onInterstitialClicked() {
            }

            @Override
            public void onInterstitialClosed() {
                // On close, the text is rebuilt from freshly read values before the panel is shown
                // again. An app key or device id that changed in the meantime is then displayed.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String testInfo = "AppKey: " + AdvertUtils.getAppKey(activity) + "\n"
                                + "DeviceId: " + Yodo1SharedPreferences.getString(activity, "YDEVICEID");
                        textView.setText(testInfo);
                        DebugPanel.showDebugPanel(activity);
                    }
                });
            }
        });
    }

    /**
     * Show debug panel
     *
     * @param activity current activity
     */
    private static void showDebugPanel(final Activity activity) {
        // The layout is built only when no panel exists yet. Later calls skip straight to the
        // display settings below.
        if (panel == null) {
            LinearLayout contentView = new LinearLayout(activity);
            contentView.setOrientation(LinearLayout.VERTICAL);
            contentView.setBackgroundColor(Color.WHITE);
            contentView.setPadding(20, 20, 20, 20);

            // The device id is read from shared preferences under the key YDEVICEID.
            String testInfo = "AppKey: " + AdvertUtils.getAppKey(activity) + "\n"
                    + "DeviceId: " + Yodo1SharedPreferences.getString(activity, "YDEVICEID");
            TextView txt = new TextView(activity);
            txt.setText(testInfo);
            RelativeLayout.LayoutParams activityLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The text view is added first, so it sits above whatever the region branch adds.
            activityLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            contentView.addView(txt, activityLayoutParams);

            String region = AdvertUtils.getRegion(activity);
            // Example: an empty region or "PA" gets the four test buttons. Any other non-empty
            // region gets a 300-pixel-high web view and no ad buttons.
            if (!TextUtils.isEmpty(region) && !"PA".equals(region)) {
                WebView webView = new WebView(activity);
                webView.loadUrl("https://docs.adsdk.example/#/");
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                webView.getSettings().setSupportZoom(false);
                webView.getSettings().setBuiltInZoomControls(false);
                // 300 is a raw pixel height, so the web view's on-screen size varies with screen
                // density.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 300);
                contentView.addView(webView, lp);
            } else {
                //InterstitialAd
                Button interstitialButton = new Button(activity);
                interstitialButton.setText("InterstitialAd");
                // One params object is reused for the text view and all four buttons. In the
                // vertical LinearLayout they stack in the order they are added.
                contentView.addView(interstitialButton, activityLayoutParams);
                //VideoAd
                Button videoButton = new Button(activity);
                videoButton.setText("VideoAd");
                contentView.addView(videoButton, activityLayoutParams);
                //BannerAd
                Button bannerButton = new Button(activity);
                bannerButton.setText("BannerAd");
                contentView.addView(bannerButton, activityLayoutParams);
                // Hide banner
                Button hideBannerButton = new Button(activity);
                hideBannerButton.setText("HideBannerAd");
                contentView.addView(hideBannerButton, activityLayoutParams);

                // Every button is bound with the same text view, so any ad callback can update the
                // panel text.
                bindButtonClick(activity, interstitialButton, txt);
                bindButtonClick(activity, videoButton, txt);
                bindButtonClick(activity, bannerButton, txt);
                bindButtonClick(activity, hideBannerButton, txt);
            }

            panel = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // The background, even one built from a null bitmap, works together with
        // setOutsideTouchable so that a tap outside the popup dismisses it.
        panel.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        panel.setTouchable(true);
        panel.setOutsideTouchable(true);

        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        // The panel is centered over the current activity's content view with no offset.
        panel.showAtLocation(contentView, Gravity.CENTER, 0, 0);
    }

    /**
     * Show video ad
     *
     * @param activity current activity
     * @param textView appkey and deviceid text
     */
    private static void showVideoAd(final Activity activity, final TextView textView) {
        // Unlike the interstitial path, the panel is neither dismissed nor reshown here. Only the
        // text is refreshed when the video closes, whatever the value of isRewarded.
        Yodo1Advert.showVideo(activity, new VideoCallback() {
            @Override
            public void onVideoShow() {
            }

            @Override
            public void onVideoShowFailed(AdErrorCode errorCode) {
            }

            @Override
            public void onVideoClicked() {
            }

            @Override
            public void onVideoClosed(boolean isRewarded) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String testInfo = "AppKey: " + AdvertUtils.getAppKey(activity) + "\n"
                                + "DeviceId: " + Yodo1SharedPreferences.getString(activity, "YDEVICEID");
                        textView.setText(testInfo);
                    }
                });
            }
        });
    }
}
