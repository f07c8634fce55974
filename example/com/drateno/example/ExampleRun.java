package com.drateno.example;

import android.content.pm.ProviderInfo;
import android.os.Looper;

import com.drateno.advert.factory.Yodo1AdvertProvider;
import com.drateno.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The game's start under Robolectric: the backend stand-in, the ad provider as Android creates it,
 * the host activity, and the calls a game makes at start; prints each message Unity receives.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    @Test
    public void start() throws Exception {
        // The backend is started before anything that calls it. The finally stops it even when a
        // step throws.
        BackendServer.start();
        try {
            // The provider comes before the activity, as on Android, where content providers are
            // created before the first activity.
            startProvider();
            ActivityController<UnityHostActivity> controller = Robolectric.buildActivity(UnityHostActivity.class).setup();
            // The SDK and ad starts from onCreate answer on worker threads; their results are run
            // here before the game's calls.
            idle();
            GameCalls.run(controller.get());
            idle();
            // This drives onPause, onStop and onDestroy, which the activity forwards to the SDK.
            controller.pause().stop().destroy();
        } finally {
            BackendServer.stop();
        }
        System.out.println("What Unity received:");
        // Only messages logged under the tag "UnitySendMessage" are printed.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnitySendMessage")) {
            System.out.println("  " + item.msg);
        }
    }

    /**
     * Creates the ad provider as Android does at app start: attached to the Application itself
     * (Robolectric.setupContentProvider would hand it a base context, which the provider can't use).
     */
    static void startProvider() {
        ProviderInfo info = new ProviderInfo();
        info.authority = RuntimeEnvironment.getApplication().getPackageName() + ".Yodo1AdvertProvider";
        new Yodo1AdvertProvider().attachInfo(RuntimeEnvironment.getApplication(), info);
    }

    /** Lets the worker threads answer and runs what they post to the main looper. */
    static void idle() throws InterruptedException {
        // Twenty rounds of 50 ms give the workers about one second in all. An answer that comes
        // later is not run.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
