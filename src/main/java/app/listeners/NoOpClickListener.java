package app.listeners;

import android.view.View;

import com.pelberio.teleprompter.ui.page.AcPromptPlayPage;

/**
 * Has no effect on click. Installing it still makes the view clickable.
 */
public final class NoOpClickListener implements View.OnClickListener {
    public NoOpClickListener() {
    }

    @Override
    public final void onClick(View it) {
        int unused = AcPromptPlayPage.DEFAULT_MODE;
    }
}
