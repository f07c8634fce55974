package com.drateno;

import android.os.Looper;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: waiting for the workers' answers, and reading the log. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Lets the worker threads answer and runs what they post to the main looper. */
    public static void idle() throws InterruptedException {
        // 20 rounds of 50 ms is about one second in all; a worker that answers later is missed,
        // and the test sees no result.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            // Runs what the workers posted to the main looper since the last round.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The messages logged under the tag. */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** What Unity received, "<gameObject>.<method> <message>" each. */
    public static List<String> unity() {
        return logs("UnitySendMessage");
    }
}
