/*
 * Click listener for one settings preference; it starts a purchase restore through the limit
 * service's billing manager.
 */
package handler;

import androidx.preference.Preference;

import com.pelberio.teleprompter.App;

/**
 * The settings page's restore row: restores the user's purchases through the billing manager.
 */
public final class RestoreClickHandler implements Preference.OnPreferenceClickListener {
    @Override
    public boolean onPreferenceClick(Preference preference) {
        App.Dependencies.getLimitService().billingManager.restorePurchases(true);
        // Returning true marks the click as handled by this listener.
        return true;
    }
}
