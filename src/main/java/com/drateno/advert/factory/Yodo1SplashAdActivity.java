/*
 * Hosts the splash ad for the observer, which launches this screen when the splash switch is on.
 * The title bar, status bar and navigation are hidden before Yodo1Advert is asked to show the ad.
 * Back and home key presses are consumed, so only the ad's close or failure callback ends the
 * screen.
 */
package com.drateno.advert.factory;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.drateno.advert.callback.SplashCallback;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.sdk.base.android.Yodo1BaseFragmentActivity;
import com.drateno.sdk.kit.YLog;

/**
 * Splash AD Activity
 * Full-screen activity that shows the splash ad and finishes when the ad is closed or fails to show.
 */
public class Yodo1SplashAdActivity extends Yodo1BaseFragmentActivity {
    /**
     * Display Splash Ad
     */
    private void showSplashAd() {
        // The callback reaches this activity through Yodo1SplashAdActivity.this. Show and click
        // events only log.
        Yodo1Advert.showSplash(this, new SplashCallback() {

            @Override
            public void onSplashShow() {
                //Splash广告展示成功
                YLog.i("[Yodo1SplashAdActivity] splash广告展示成功");
            }

            @Override
            public void onSplashShowFailed(AdErrorCode errorCode) {
                //Splash广告显示失败
                YLog.i("[Yodo1SplashAdActivity] splash广告展示失败: "+errorCode);
                // Finishing on failure returns the user to the activity that launched this one.
                // Without it, a failed ad would leave an empty full-screen activity that ignores
                // the back key.
                Yodo1SplashAdActivity.this.finish();
            }

            @Override
            public void onSplashClicked() {
                //广告点击
                YLog.i("[Yodo1SplashAdActivity] splash广告点击");
            }

            @Override
            public void onSplashClosed() {
                //Splash广告关闭
                YLog.i("[Yodo1SplashAdActivity] splash广告关闭");
                Yodo1SplashAdActivity.this.finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 全屏显示
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The LAYOUT flags let the content draw behind the hidden bars. IMMERSIVE keeps navigation
        // hidden until the user swipes in from an edge.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
        showSplashAd();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks back and home as handled, so the key does not close the activity.
        // All other keys get the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_HOME:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
