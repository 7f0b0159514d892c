/*
 * onCreate stores the Application as appContext, tracks the resumed activity through lifecycle
 * callbacks and creates the usage-limit service straight away. Dependencies hands out lazily
 * built, one-per-process instances of the preferences and the limit service by casting appContext
 * back to App.
 */
package com.pelberio.teleprompter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import app.util.AppPreferences;

import com.pelberio.teleprompter.common.UsageLimitService;

/**
 * The app's Application: holds the application context, the activity in front, and the shared
 * preferences and usage-limit service that the pages reach through {@link Dependencies}.
 */
public final class App extends Application {
    public static Context appContext;
    public static Activity currentActivity;
    private AppPreferences spUtils;
    private UsageLimitService limitService;

    public static final class Dependencies {
        public static Context getAppContext() {
            return appContext;
        }

        public static AppPreferences getSpUtils() {
            // The cast needs onCreate to have run: before that, appContext is null and reading
            // app.spUtils throws NullPointerException.
            App app = (App) appContext;
            if (app.spUtils == null) {
                // Built on first use and reused afterwards; RewardEarnedListener calls this twice
                // per reward and gets the same object both times.
                app.spUtils = new AppPreferences(app);
            }
            return app.spUtils;
        }

        public static UsageLimitService getLimitService() {
            // Created once, by onCreate below: its constructor reads the preferences and the context above.
            App app = (App) appContext;
            if (app.limitService == null) {
                app.limitService = new UsageLimitService();
            }
            return app.limitService;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so the Dependencies getters find the App, including the one
        // called at the end of onCreate.
        appContext = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Always the most recently resumed activity; pausing leaves it unchanged.
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Kept while paused or stopped: permission and settings results reach a page before
                // it resumes, and the usage limits open the Pro page from it then.
                if (currentActivity == activity) {
                    // Cleared only when the destroyed activity is the one held, so destroying an
                    // older page does not wipe the one in front.
                    currentActivity = null;
                }
            }
        });
        // The limit service starts billing (connection, products, purchase history) and the ads SDK.
        Dependencies.getLimitService();
    }
}
