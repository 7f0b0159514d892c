package app.listeners2;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

/**
 * This scroll callback only checks that its argument is non-null and does nothing else.
 */
public final class NoOpScrollListener extends RecyclerView.q_2 {
    @Override
    public final void a(int i, RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
    }
}
