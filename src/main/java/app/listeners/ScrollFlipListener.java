/*
 * Applies the page's mirror setting to the scroll view by setting its scale factors each time the
 * panel's flip callback fires. flipState is a shared mutable holder read at call time, so its
 * owner can change the horizontal choice between calls.
 */
package app.listeners;

import android.view.View;

import com.pelberio.teleprompter.ui.page.AcPromptPlayPage;
import com.pelberio.teleprompter.ui.view.scrolltext.AbstractScrollTextView;
import com.pelberio.teleprompter.ui.view.scrolltext.PromptPanelView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * Mirrors the scroll view according to isMirrored (the mirrored flag), with flipState choosing
 * whether to mirror horizontally too.
 */
public final class ScrollFlipListener implements PromptPanelView.FlipCallback {
    public final AcPromptPlayPage page;
    public final Ref.BooleanRef flipState;

    public ScrollFlipListener(AcPromptPlayPage page, Ref.BooleanRef flipState) {
        this.page = page;
        this.flipState = flipState;
    }

    @Override
    public final void onFlipChanged() {
        AcPromptPlayPage page = this.page;
        AbstractScrollTextView scrollTextView = page.scrollTextView;
        if (scrollTextView != null) {
            View scrollView = scrollTextView.getScrollView();
            Boolean flipped = page.getScrollViewModel().isMirrored.getValue();
            Intrinsics.checkNotNull(flipped);
            // A null mirrored value throws above. When mirrored, the vertical scale is always -1,
            // so the text is flipped top to bottom.
            if (flipped) {
                // Mirrored with flipState set gives scaleX -1 and scaleY -1, the same as a
                // 180-degree rotation; with it clear, only the vertical axis flips.
                if (flipState.element) {
                    if (scrollView != null) {
                        scrollView.setScaleY(-1.0F);

                    }

                    if (scrollView != null) {
                        scrollView.setScaleX(-1.0F);
                        return;
                    }
                    return;
                } else {
                    if (scrollView != null) {
                        scrollView.setScaleY(-1.0F);

                    }

                    if (scrollView != null) {
                        scrollView.setScaleX(1.0F);
                        return;
                    }
                    return;
                }
            }
            // When not mirrored, both scales are reset to 1, whatever flipState holds.
            if (scrollView != null) {
                scrollView.setScaleY(1.0F);

            }

            if (scrollView != null) {
                scrollView.setScaleX(1.0F);

                return;
            }
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("scrollTextView");
        throw null;
    }
}
