/*
 * Settings screen: the activity titles its action bar, enables Up navigation, hosts
 * SettingsFragment in the content area and opens the billing connection. The fragment inflates its
 * preference tree from XML, then gives each entry an Intent. The targets are the subscription
 * page, a share chooser, a feedback email, the store rating page, a tutorial playlist and the
 * store pages of two other apps. The pro entry's visibility also follows the premium LiveData for
 * as long as the fragment is alive.
 */
package com.pelberio.teleprompter.ui.page.settings;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.pelberio.teleprompter.App;
import com.pelberio.teleprompter.R;
import com.pelberio.teleprompter.ui.page.AcSubscriptionPage;

import handler.RestoreClickHandler;

import kotlin.jvm.internal.Intrinsics;

import app.camera.support.PreferenceObserver;

/**
 * activity for setting page
 */
public final class AcSettingsPage extends AppCompatActivity {

    /**
     * Fragment that shows the app's preference screen.
     */
    public static final class SettingsFragment extends PreferenceFragmentCompat {
        public static final int DEFAULT_VALUE;

        @Override
        public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.app_preferences, rootKey);
        }

        @Override
        public final void onCreate(Bundle bundle) {
            // PreferenceFragmentCompat calls onCreatePreferences from super.onCreate, so the
            // preferences exist only after this line. Each findPreference below is checked and
            // would throw if its key were missing from the XML.
            super.onCreate(bundle);
            // pro button
            Preference preferencepro = findPreference("setting_pro");
            Intrinsics.checkNotNull(preferencepro);
            preferencepro.setIntent(new Intent(this.requireContext(), AcSubscriptionPage.class));
            // the pro entry is visible only while the user is not pro
            boolean isNotPro = Intrinsics.areEqual(App.Dependencies.getLimitService().premiumActive.getValue(), Boolean.FALSE);
            // Only an explicit FALSE shows the entry; a null value, before the premium state is
            // known, keeps it hidden.
            preferencepro.setVisible(isNotPro);
            // With the fragment as lifecycle owner, updates stop once the fragment is destroyed;
            // until then, later premium changes go to PreferenceObserver along with this entry.
            App.Dependencies.getLimitService().premiumActive.observe(this, new PreferenceObserver(6, preferencepro));


            // restore button
            Preference preferencerestore = findPreference("setting_restore");
            Intrinsics.checkNotNull(preferencerestore);
            preferencerestore.setOnPreferenceClickListener(new RestoreClickHandler());

            // share button
            Preference preferenceshare = findPreference("setting_share");
            Intrinsics.checkNotNull(preferenceshare);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT, "Share App");
            StringBuilder share = new StringBuilder();
            share.append(getString(R.string.app_name));
            share.append(": https://play.google.com/store/apps/details?id=");
            Context context = getContext();
            // The message is the app name followed by a store link ending in this app's package
            // name; the chooser lets the user pick any app that accepts plain text.
            intent.putExtra(Intent.EXTRA_TEXT, (share.append((context != null ? context.getPackageName() : null)).toString()));
            intent.setType("text/plain");
            preferenceshare.setIntent(Intent.createChooser(intent, "Share to friends"));


            // feedback button
            Preference preferencefeedback = findPreference("setting_feedback");
            Intrinsics.checkNotNull(preferencefeedback);
            String[] emailReceiver = new String[]{"feedback@mail.example"};
            // ACTION_SENDTO with mailto data, plus EXTRA_EMAIL and EXTRA_SUBJECT, prefills the
            // recipient and subject of a new message.
            Intent feedbackIntent = new Intent(Intent.ACTION_SENDTO);
            feedbackIntent.setData(Uri.parse("mailto:")); // only email apps should handle this
            feedbackIntent.putExtra(Intent.EXTRA_EMAIL, emailReceiver);
            feedbackIntent.putExtra(Intent.EXTRA_SUBJECT, "Android: Teleprompter Feedback");
            preferencefeedback.setIntent(Intent.createChooser(feedbackIntent, "send feedback"));

            // rate us button
            Preference preferencerate = findPreference("setting_rate");
            Intrinsics.checkNotNull(preferencerate);
            Intent rateIntent = new Intent();
            rateIntent.setAction(Intent.ACTION_VIEW);
            StringBuilder rateUrl = new StringBuilder();
            rateUrl.append("https://play.google.com/store/apps/details?id=");
            Context rateContext = getContext();
            // Opens this app's store page; with no package set, any handler for the web link, such
            // as a browser, may open it.
            rateIntent.setData(Uri.parse((rateUrl.append((rateContext != null ? rateContext.getPackageName() : null)).toString())));
            preferencerate.setIntent(rateIntent);

            // tutorial button
            Preference tutorial = findPreference("setting_tutorial");
            Intrinsics.checkNotNull(tutorial);
            Intent tutorialIntent = new Intent();
            tutorialIntent.setAction(Intent.ACTION_VIEW);
            StringBuilder tutorialUrl = new StringBuilder();
            tutorialUrl.append("https://www.youtube.com/playlist?list=PLACEHOLDER_PLAYLIST_ID");
            tutorialIntent.setData(Uri.parse((tutorialUrl).toString()));
            tutorial.setIntent(tutorialIntent);

            // other app 1 btn
            Preference settingApp1 =  findPreference("setting_app_1");
            Intrinsics.checkNotNull(settingApp1);
            settingApp1.setIntent(buildStoreIntent("com.example.floatingclock"));

            // other app 2 btn
            Preference settingApp2 =  findPreference("setting_app_2");
            Intrinsics.checkNotNull(settingApp2);
            settingApp2.setIntent(buildStoreIntent("com.example.floatingtimer"));

        }

        /**
         * Builds a VIEW intent for another app's store page, restricted to the store app's package
         * so no browser is offered. Starting it where that package is absent fails with
         * ActivityNotFoundException.
         */
        public static Intent buildStoreIntent(String packageName){
            var intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=".concat(packageName)));
            intent.setPackage("com.android.vending");

            return intent;
        }

        static {
            DEFAULT_VALUE = 0;

        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);


        // The title is set on the framework action bar if one exists, and also on the activity,
        // whose title the AppCompat support bar displays.
        ActionBar actionBar = this.getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(this.getString(R.string.setting_title));
        }


        this.setTitle(this.getString(R.string.setting_title));

        androidx.appcompat.app.ActionBar supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The fragment fills android.R.id.content, the activity's root content area, so no layout
        // file is inflated.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SettingsFragment()).commit();

        // Starts the billing connection each time this activity is created.
        App.Dependencies.getLimitService().billingManager.initConnection();
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Any selected menu item, the Up arrow included, closes the page; the return value comes
        // from the superclass.
        this.finish();
        return super.onOptionsItemSelected(item);
    }
}
