/*
 * One observer class serves two LiveData sources, chosen by kind. The raw Observer type lets the
 * value be either a Boolean or a ScrollTextConfig.
 */
package app.camera.support;

import androidx.lifecycle.Observer;
import androidx.preference.Preference;

import app.scrolltext.model.ScrollTextConfig;

import com.pelberio.teleprompter.ui.view.scrolltext.AbstractScrollTextView;

/**
 * Observer chosen by kind: 6 shows the settings page's Pro row while the pro status is false,
 * 7 applies a changed config to the scroll text view.
 */
public final class PreferenceObserver implements Observer {
    public final int kind;
    public final Object target;

    public PreferenceObserver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onChanged(Object value) {
        // Any kind other than 6 takes the config branch. For 6, Boolean.FALSE.equals hides the row
        // on both null and true, so only false shows it.
        if (kind == 6) {
            ((Preference) target).setVisible(Boolean.FALSE.equals(value));
        } else {
            ((AbstractScrollTextView) target).applyTextConfig((ScrollTextConfig) value);
        }
    }
}
