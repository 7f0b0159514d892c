/*
 * One click listener class serves two actions, chosen by kind. Kind 0 treats the target as a
 * PromptPanelView and flips its mirrored LiveData flag, then notifies the panel's flip callback.
 * Any other kind casts the target to ClickHandler and calls handleClick.
 */
package app.scrolltext.panel;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.pelberio.teleprompter.ui.view.scrolltext.PromptPanelView;

import handlers.ClickHandler;

public final class ToggleClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    /**
     * The target's type must match kind, or onClick fails with a ClassCastException.
     */
    public ToggleClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                PromptPanelView promptPanelView = (PromptPanelView) this.target;
                MutableLiveData<Boolean> mirrored = promptPanelView.scrollViewModel.isMirrored;
                // The value is unboxed, so it must be a non-null Boolean.
                Boolean current = mirrored.getValue();
                // LiveData's setValue must run on the main thread, which holds for a view click;
                // observers get the new value at once.
                mirrored.setValue(!current.booleanValue());
                PromptPanelView.FlipCallback listener = promptPanelView.onFlipCallback;
                if (listener != null) {
                    // The listener runs only after the negated value has been set.
                    listener.onFlipChanged();
                }
                return;
            }
            // Every kind other than 0 falls through to this branch.
            default:
                ((ClickHandler) this.target).handleClick();
                return;
        }
    }
}
