/*
 * Checks the debug panel that initSDK adds when the online config's Platform_TestMode is "on": a
 * "Test Mode" button in the activity's content that opens a popup whose buttons show ads. initAds
 * starts from a new process, serves the config with the given mode, runs initSDK and waits for the
 * workers to answer.
 */
package com.drateno.advert.helper;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drateno.TestSupport;
import com.drateno.advert.AdTests;
import com.drateno.advert.unity.UnityYodo1Advertising;
import com.drateno.android.sdk.open.Yodo1GameUtils;
import com.drateno.server.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DebugPanelTest {
    @After
    public void tearDown() {
        BackendServer.stop();
    }

    /**
     * The activity is built and the config served before initSDK runs; the method answers the
     * content view that the button goes into.
     */
    private ViewGroup initAds(String testMode) throws Exception {
        AdTests.newProcess();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdTests.serve("{\"Platform_TestMode\":\"" + testMode + "\"}");
        // Logging is on because the test reads the ad SDK's debug log.
        UnityYodo1Advertising.setLogEnable(true);
        UnityYodo1Advertising.initSDK(activity, "demo_app_key");
        TestSupport.idle();
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void testModeButtonOpensThePanelWhoseButtonsShowAds() throws Exception {
        ViewGroup content = initAds("on");
        Button testMode = (Button) content.getChildAt(0);
        assertEquals("Test Mode", testMode.getText().toString());
        testMode.performClick();
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel.isShowing());

        ViewGroup buttons = (ViewGroup) panel.getContentView();
        // The panel's first child shows the app key passed to initSDK and the device id; child 1
        // shows the interstitial and child 2 the video.
        assertEquals("AppKey: demo_app_key\nDeviceId: " + Yodo1GameUtils.getDeviceId(content.getContext()),
                ((TextView) buttons.getChildAt(0)).getText().toString());
        assertEquals("VideoAd", ((Button) buttons.getChildAt(2)).getText().toString());
        buttons.getChildAt(2).performClick();
        TestSupport.idle();
        assertTrue(AdTests.log().contains("Showing rewarded video ad"));
        buttons.getChildAt(1).performClick();
        TestSupport.idle();
        assertTrue(AdTests.log().contains("Show interstitial ad"));
        // Showing both ads from its buttons leaves the panel open.
        assertTrue(panel.isShowing());
    }

    @Test
    public void withTestModeOffTheInitAddsNoButton() throws Exception {
        // With test mode off, the content view stays empty.
        assertEquals(0, initAds("off").getChildCount());
    }
}
