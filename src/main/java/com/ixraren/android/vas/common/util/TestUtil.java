/*
 * Debug helpers that act only when called. openStrictMode installs process-wide policies that log
 * violations without crashing, and sleep is gated by the constant TEST.
 */
package com.ixraren.android.vas.common.util;

import android.content.Context;
import android.os.StrictMode;

/**
 * Test aids. TEST is off in every build, so sleep returns at once and a real run is not slowed.
 */
public class TestUtil {

    private static final boolean TEST = false;

    /** Logs disk and network use on the main thread and leaked objects. */
    public static void openStrictMode(Context context) {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
    }

    public static void sleep(long ms) {
        if (TEST) {
            try {
                Thread.sleep(ms);
            } catch (InterruptedException e) {
                // Sets the interrupt flag again so the caller can still see the interrupt after
                // the sleep ends early.
                Thread.currentThread().interrupt();
            }
        }
    }
}
