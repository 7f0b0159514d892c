package app.obnedor;

import android.view.View;

import androidx.lifecycle.r_2;

import com.pelberio.teleprompter.ui.view.scrolltext.PromptPanelView;

import handlers.ClickHandler;

public final class ToggleClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ToggleClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 needs a PromptPanelView target; any other kind needs a ClickHandler, or the cast
        // throws.
        switch (this.kind) {
            case 0: {
                PromptPanelView promptPanelView = (PromptPanelView) this.target;
                r_2<Boolean> running = promptPanelView.scrollViewModel.isRunning;
                // The value is cast and unboxed, so it must be a non-null Boolean.
                Object d = running.d();
                running.j(!((Boolean) d).booleanValue());
                PromptPanelView.OnPlayToggleListener listener = promptPanelView.onPlayToggleListener;
                if (listener != null) {
                    // The listener runs only after the negated value has been passed to j.
                    listener.onPlayToggled();
                }
                return;
            }
            default:
                ((ClickHandler) this.target).handleClick();
                return;
        }
    }
}
