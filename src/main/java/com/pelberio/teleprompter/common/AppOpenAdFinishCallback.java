/*
 * Runs after an app-open ad finishes: it asks the stored AppOpenAdManager to load the next ad,
 * using the activity given at construction as the context.
 */
package com.pelberio.teleprompter.common;

import android.app.Activity;

public final class AppOpenAdFinishCallback implements UsageLimitService.FinishCallback {
    public final Activity activity;
    public final UsageLimitService.AppOpenAdManager appOpenAdManager;

    public AppOpenAdFinishCallback(final UsageLimitService.AppOpenAdManager appOpenAdManager, final Activity activity) {
        this.appOpenAdManager = appOpenAdManager;
        this.activity = activity;
    }

    @Override
    public final void onFinished() {
        appOpenAdManager.loadAd(activity);
    }
}
