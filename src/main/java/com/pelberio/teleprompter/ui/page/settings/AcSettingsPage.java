package com.pelberio.teleprompter.ui.page.settings;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;

import androidx.fragment.app.z_2;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import com.pelberio.teleprompter.App;
import com.pelberio.teleprompter.R;
import com.pelberio.teleprompter.ui.page.AcSubscriptionPage;
import com.google.android.gms.internal.ads.sz0;

import f.h_2;

import handler.RestoreClickHandler;

import le.i_2;

import app.camera.support.PreferenceObserver;

/**
 * activity for setting page
 */
public final class AcSettingsPage extends h_2 {

    /**
     * Fragment that shows the app's preference screen.
     */
    public static final class SettingsFragment extends androidx.preference.b_2 {
        public static final int DEFAULT_VALUE;

        /**
         * Inflates R.xml.app_preferences and installs that screen, or the nested screen named by
         * rootKey. It throws if the fragment's manager is not set up yet.
         */
        public final void Z (String rootKey) {
            androidx.preference.e preferencemanager = this.k0;
            if (preferencemanager == null) {
                throw new RuntimeException("This should be called after super.onCreate.");
            } else {
                Context context = m();
                preferencemanager.e = true;
                t2.e preferencefragment = new t2.e(context, preferencemanager);

                XmlResourceParser xmlresourceparser = context.getResources().getXml(R.xml.app_preferences);
                PreferenceGroup preferencewrapper;
                try {
                    // The parser is closed in finally, so it is released even when inflation
                    // throws.
                    preferencewrapper = (PreferenceGroup) preferencefragment.c(xmlresourceparser);
                } finally {
                    xmlresourceparser.close();
                }
                PreferenceScreen preferenceScreen = (PreferenceScreen) preferencewrapper;
                Preference preferencenew = preferenceScreen;
                preferenceScreen.m(preferencemanager);
                // Edits made during inflation are written with apply, which does not wait for the
                // disk. A null editor means there is nothing to write.
                SharedPreferences.Editor editor = preferencemanager.d;
                if (editor != null) {
                    editor.apply();
                }

                preferencemanager.e = false;
                // A null rootKey shows the whole screen. A key that names a non-screen preference,
                // or no preference at all, throws IllegalArgumentException.
                if (rootKey != null) {
                    preferencenew = preferenceScreen.A(rootKey);
                    if (!(preferencenew instanceof PreferenceScreen)) {
                        throw new IllegalArgumentException(sz0.d("Preference object with key ", rootKey, " is not a PreferenceScreen"));
                    }
                }

                PreferenceScreen preferencescreen = (PreferenceScreen) preferencenew;
                PreferenceGroup preferencescreen1 = preferencemanager.g;
                boolean flag1 = false;
                // Installing the same screen again changes nothing and sends no message.
                if (preferencescreen != preferencescreen1) {
                    if (preferencescreen1 != null) {
                        preferencescreen1.p();
                    }

                    preferencemanager.g = preferencescreen;
                    flag1 = true;
                }

                boolean flag2;
                if (flag1 && preferencescreen != null) {
                    flag2 = true;
                } else {
                    flag2 = false;
                }

                // m0 is set whenever a new screen is installed. Message 1 is sent only while n0 is
                // true, and never queued twice.
                if (flag2) {
                    this.m0 = true;
                    if (this.n0) {
                        Handler handler = this.p0;
                        if (!handler.hasMessages(1)) {
                            handler.obtainMessage(1).sendToTarget();
                        }
                    }
                }
            }

        }

        public final void y(Bundle bundle) {
            super.y(bundle);
            // pro button
            Preference preferencepro = b("setting_pro");
            i_2.b(preferencepro);
            preferencepro.C = new Intent(this.m(), AcSubscriptionPage.class);
            // the pro entry is visible only while the user is not pro
            boolean isNotPro = i_2.a(App.Dependencies.getLimitService().proStatus.d(), Boolean.FALSE);

            // Acts only when visibility actually flips. Removing the runnable before posting
            // leaves at most one refresh pending.
            if(preferencepro.M != isNotPro)
            {
                preferencepro.M = isNotPro;
                Preference.c_2 changeListener = preferencepro.W;
                if (changeListener != null) {
                    // let the adapter refresh after the visibility change
                    var groupAdapter = (androidx.preference.c_2) changeListener;
                    Handler handler = groupAdapter.g_3;
                    Runnable runnable = groupAdapter.h;
                    handler.removeCallbacks(runnable);
                    handler.post(runnable);
                }
            }
            App.Dependencies.getLimitService().proStatus.e(this, new PreferenceObserver(6, preferencepro));


            // restore button
            Preference preferencerestore = b("setting_restore");
            i_2.b(preferencerestore);
            preferencerestore.v = new RestoreClickHandler();

            // share button
            Preference preferenceshare = b("setting_share");
            i_2.b(preferenceshare);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT, "Share App");
            StringBuilder share = new StringBuilder();
            share.append(u(R.string.app_name));
            share.append(": https://play.google.com/store/apps/details?id=");
            Context context = j();
            // With no attached context the package name is null, and StringBuilder appends the
            // text "null".
            intent.putExtra(Intent.EXTRA_TEXT, (share.append((String) (context != null ? context.getPackageName() : null)).toString()));
            intent.setType("text/plain");
            // The chooser lets the user pick the target app for the share text.
            preferenceshare.C = Intent.createChooser(intent, "Share to friends");


            // feedback button
            Preference preferencefrontback = (Preference) b("setting_feedback");
            i_2.b(preferencefrontback);
            // EXTRA_EMAIL takes a String array, even for a single recipient.
            String[] emailReceiver = new String[]{"feedback@mail.example"};
            Intent intent1 = new Intent(Intent.ACTION_SENDTO);
            intent1.setData(Uri.parse("mailto:")); // only email apps should handle this
            intent1.putExtra(Intent.EXTRA_EMAIL, emailReceiver);
            intent1.putExtra(Intent.EXTRA_SUBJECT, "Android: Teleprompter Feedback");
            preferencefrontback.C = Intent.createChooser((Intent) intent1, "send feedback");

            // rate us button
            Preference preferencerate = b("setting_rate");
            i_2.b(preferencerate);
            Intent intent2 = new Intent();
            intent2.setAction(Intent.ACTION_VIEW);
            StringBuilder rateUrl = new StringBuilder();
            rateUrl.append("https://play.google.com/store/apps/details?id=");
            Context context1 = j();
            // Same as the share link: a missing context yields a link ending in "id=null".
            intent2.setData(Uri.parse((rateUrl.append((String) (context1 != null ? context1.getPackageName() : null)).toString())));
            preferencerate.C = intent2;

            // tutorial button
            Preference tutorial = b("setting_tutorial");
            i_2.b(tutorial);
            Intent intent22 = new Intent();
            intent22.setAction(Intent.ACTION_VIEW);
            StringBuilder tutorialUrl = new StringBuilder();
            tutorialUrl.append("https://www.youtube.com/playlist?list=PLACEHOLDER_PLAYLIST_ID");
            intent22.setData(Uri.parse((tutorialUrl).toString()));
            tutorial.C = intent22;

            // other app 1 btn
            Preference settingApp1 =  b("setting_app_1");
            i_2.b(settingApp1);
            settingApp1.C = buildStoreIntent("com.example.floatingclock");

            // other app 2 btn
            Preference settingApp2 =  b("setting_app_2");
            i_2.b(settingApp2);
            settingApp2.C = buildStoreIntent("com.example.floatingtimer");

        }

        /**
         * Builds a store page intent for another app's package.
         */
        public static Intent buildStoreIntent(String packageName){
            var intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=".concat(packageName)));
            // Limited to the Play Store app. On a device without it, no activity matches this
            // intent.
            intent.setPackage("com.android.vending");

            return intent;
        }

        static {
            DEFAULT_VALUE = 0;

        }
    }

    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);


        // The framework action bar may be null here. setTitle below sets the title regardless.
        ActionBar actionBar = this.getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(this.getString(R.string.setting_title));
        }


        this.setTitle((CharSequence)this.getString(R.string.setting_title));

        f.a_2 supportActionBar = this.r();
        if (supportActionBar != null) {
            supportActionBar.a(true);
        }

        z_2 fragmentManager = this.m();
        androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
        // The fragment fills android.R.id.content, so the activity needs no layout of its own.
        transaction.e(android.R.id.content, new SettingsFragment(), null, 1);
        transaction.d(false);

        App.Dependencies.getLimitService().refresher.d();
    }


    /**
     * Every menu item finishes the activity, not only the up button.
     */
    public final boolean onOptionsItemSelected(MenuItem item) {
        i_2.e(item, "item");
        this.finish();
        return super.onOptionsItemSelected(item);
    }
}
