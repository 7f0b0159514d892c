/*
 * Shows the auto-renew note only while the monthly or yearly option is checked. It hides the note
 * for any other id, including the one-time option and -1 for no selection.
 */
package app.listeners;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelberio.teleprompter.R;

import kotlin.jvm.internal.Intrinsics;

public final class AutoRenewVisibilityListener implements RadioGroup.OnCheckedChangeListener {
    public final TextView autoRenewText;

    public AutoRenewVisibilityListener(TextView autoRenewText) {
        this.autoRenewText = autoRenewText;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        TextView noteText = this.autoRenewText;
        Intrinsics.checkNotNullParameter(noteText, "$autoRenewText");
        // GONE rather than INVISIBLE, so the hidden note takes no layout space.
        noteText.setVisibility(checkedId != R.id.sub_month && checkedId != R.id.sub_year ? View.GONE : View.VISIBLE);
    }
}
