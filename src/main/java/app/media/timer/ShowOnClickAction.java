/*
 * Click callback that takes the clicked View and sets ScrollTextViewModel.isVisible to true; the
 * view is only null-checked.
 */
package app.media.timer;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ShowOnClickAction extends Lambda implements Function1 {
    public final ScrollTextViewModel viewModel;

    @Override
    public final Object invoke(Object p0) {
        Intrinsics.checkNotNullParameter((View) p0, "it");
        // Uses setValue, so it must be invoked on the main thread, as view clicks are.
        this.viewModel.isVisible.setValue(true);
        return Unit.INSTANCE;
    }
    public ShowOnClickAction(ScrollTextViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }
}
