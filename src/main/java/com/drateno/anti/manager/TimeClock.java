package com.drateno.anti.manager;

import android.os.SystemClock;

import java.util.Date;

/**
 * The anti-addiction system's clock. From create() on it counts on from the wall time it read
 * then by the time since boot, so turning the device's clock does not change it.
 */
public class TimeClock {
    private static long sStartTime;
    private static long sStartElapsed;
    private static boolean sCreated;

    public static synchronized void create() {
        // The two readings together tie wall time to boot time. Calling create() again re-reads
        // the device clock.
        sStartTime = System.currentTimeMillis();
        sStartElapsed = SystemClock.elapsedRealtime();
        sCreated = true;
    }

    /** Now, in milliseconds since the epoch; the device's time before create(). */
    public static synchronized long getNowTime() {
        if (!sCreated) {
            return System.currentTimeMillis();
        }
        // For example, if started at wall time W with elapsed 10 000 ms, then at elapsed 70 000 ms
        // the time is W + 60 000.
        return sStartTime + SystemClock.elapsedRealtime() - sStartElapsed;
    }

    public static Date getNowDate() {
        return new Date(getNowTime());
    }
}
