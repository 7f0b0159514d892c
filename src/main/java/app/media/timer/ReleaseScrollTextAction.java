/*
 * Tears down the FloatScrollTextView held by ScrollTextViewModel: it releases the view if present,
 * drops the reference and marks the view model not visible. It is a no-argument function object,
 * so it can be passed wherever a Function0 callback is expected.
 */
package app.media.timer;

import com.pelberio.teleprompter.ui.view.scrolltext.AbstractScrollTextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ReleaseScrollTextAction extends Lambda implements Function0 {
    public final ScrollTextViewModel viewModel;

    @Override
    public final Object invoke() {
        ScrollTextViewModel viewModel = this.viewModel;
        AbstractScrollTextView floatScrollTextView = viewModel.scrollTextView;
        if (floatScrollTextView != null) {
            floatScrollTextView.release();
        }
        viewModel.scrollTextView = null;
        // Uses setValue, so this must run on the main thread.
        viewModel.isVisible.setValue(false);
        return Unit.INSTANCE;
    }
    public ReleaseScrollTextAction(ScrollTextViewModel viewModel) {
        super(0);
        this.viewModel = viewModel;
    }
}
