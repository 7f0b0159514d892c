/*
 * Opens the settings page from the launcher's menu item 2 and checks that it lists all eight
 * preference keys. It then checks that the Pro, share and rate rows start the expected intents,
 * and that the Pro row hides once the limit service marks the user as Pro.
 */
package com.pelberio.teleprompter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.preference.Preference;


import com.pelberio.teleprompter.ui.page.AcEnterMainPage;
import com.pelberio.teleprompter.ui.page.AcSubscriptionPage;
import com.pelberio.teleprompter.ui.page.settings.AcSettingsPage;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 19: the settings page, opened from the launcher's settings icon. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPageTest {

    /**
     * Every key the settings fragment must contain; a missing one fails with that key as the
     * message.
     */
    private static final String[] KEYS = {"setting_pro", "setting_restore", "setting_share", "setting_feedback",
            "setting_rate", "setting_tutorial", "setting_app_1", "setting_app_2"};

    /** Robolectric keeps statics between tests: the next test's app starts as a new process. */
    @After
    public void freshStart() {
        AppTestSupport.freshStart();
    }

    @Test
    public void settingsRowsStartTheirPagesAndProHidesForProUsers() {
        AcEnterMainPage home = Robolectric.buildActivity(AcEnterMainPage.class).setup().get();
        shadowOf(home).clickMenuItem(2);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(AcSettingsPage.class.getName(), open.getComponent().getClassName());
        AcSettingsPage page = Robolectric.buildActivity(AcSettingsPage.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The settings fragment is hosted in the activity's content view.
        AcSettingsPage.SettingsFragment fragment = (AcSettingsPage.SettingsFragment)
                page.getSupportFragmentManager().findFragmentById(android.R.id.content);
        for (String key : KEYS) {
            assertNotNull(key, fragment.findPreference(key));
        }
        // Built from the app's package name; the share text must end with it and the rate row must
        // open exactly it.
        String storeLink = "https://play.google.com/store/apps/details?id=" + page.getPackageName();

        Preference pro = fragment.findPreference("setting_pro");
        assertTrue(pro.isVisible());
        pro.performClick();
        assertEquals(AcSubscriptionPage.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        fragment.findPreference("setting_share").performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the send intent under EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(storeLink));

        fragment.findPreference("setting_rate").performClick();
        Intent rate = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(storeLink, rate.getDataString());

        // Setting premiumActive to true hides the Pro row at once, with no idling needed before
        // the check.
        App.Dependencies.getLimitService().premiumActive.setValue(true);
        assertFalse(pro.isVisible());
    }
}
