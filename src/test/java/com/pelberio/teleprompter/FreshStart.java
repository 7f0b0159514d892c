package com.pelberio.teleprompter;

import app.billing.BillingManager;
import app.media.timer.VMStoreRegistry;

import com.android.billingclient.api.StandInPlayStore;
import com.google.android.gms.ads.StandInAdServer;

/** Robolectric keeps static fields between tests: puts the app's statics back as a new process has them. */
final class FreshStart {
    private FreshStart() {
    }

    static void reset() {
        App.currentActivity = null;
        VMStoreRegistry.vmStores.clear();
        BillingManager.instance = null;
        StandInPlayStore.clear();
        StandInAdServer.clear();
    }
}
