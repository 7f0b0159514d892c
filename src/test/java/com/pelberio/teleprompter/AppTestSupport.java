/*
 * Two static helpers for the Robolectric tests. freshStart is called from a test's tearDown to
 * reset shared statics, and idleUntil polls a condition while it drains the main looper.
 */
package com.pelberio.teleprompter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.billing.BillingManager;
import app.media.timer.VMStoreRegistry;

import com.android.billingclient.api.StandInPlayStore;
import com.google.android.gms.ads.StandInAdServer;

import java.util.function.BooleanSupplier;

/** What the tests share: a fresh start of the app's statics, and running the looper until a condition holds. */
final class AppTestSupport {
    private AppTestSupport() {
    }

    /** Robolectric keeps static fields between tests: puts the app's statics back as a new process has them. */
    static void freshStart() {
        // Each of these outlives a test, so without this a later test could reach the activity,
        // view-model stores, billing manager or fake servers of an earlier one.
        App.currentActivity = null;
        VMStoreRegistry.vmStores.clear();
        BillingManager.instance = null;
        StandInPlayStore.clear();
        StandInAdServer.clear();
    }

    /**
     * Runs the main looper (and lets background work run) until done; the generous limit is for slow
     * machines only, a passing run returns as soon as the condition holds.
     */
    static void idleUntil(BooleanSupplier done) {
        // The deadline is 30 seconds of wall time from the first call.
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives background threads time to post their results back to the
                // looper between idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Checked once more after the loop, so a timeout fails with this message instead of
        // returning quietly.
        assertTrue("condition not reached", done.getAsBoolean());
    }
}
