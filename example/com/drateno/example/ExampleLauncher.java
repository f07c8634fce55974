package com.drateno.example;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start: runs ExampleRun under Robolectric, which plays the game's part on the library and
 * prints what Unity receives. Run with: mvn -q test-compile exec:java
 */
public class ExampleLauncher {
    public static void main(String[] args) {
        // Robolectric instruments the Android classes at run time instead of loading its
        // preinstrumented jars.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(ExampleRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("FAILED: " + failure.getTrace());
        }
        // The exit code is 0 only when every test passed, so a script can tell a failed run.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
