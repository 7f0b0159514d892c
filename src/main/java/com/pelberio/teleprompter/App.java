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
    private static AppPreferences spUtils;
    private static UsageLimitService limitService;

    public static final class Dependencies {
        public static Context getAppContext() {
            return appContext;
        }

        public static AppPreferences getSpUtils() {
            if (spUtils == null) {
                spUtils = new AppPreferences(appContext);
            }
            return spUtils;
        }

        public static UsageLimitService getLimitService() {
            // Created on first use: its constructor reads the preferences and the context above.
            if (limitService == null) {
                limitService = new UsageLimitService();
            }
            return limitService;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
