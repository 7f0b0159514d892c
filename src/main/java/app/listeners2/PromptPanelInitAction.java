package app.listeners2;

import android.view.View;

import com.pelberio.teleprompter.ui.page.AcPromptPlayPage;
import com.pelberio.teleprompter.ui.view.scrolltext.AbstractScrollTextView;
import com.pelberio.teleprompter.ui.view.scrolltext.PromptPanelView;

import app.camera.support.CallbackRunnable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Reacts to the landscape flag by switching the prompt panel and scroll text. Returns Unit.
 */
public final class PromptPanelInitAction extends Lambda implements Function1 {
    public final AcPromptPlayPage page;

    public PromptPanelInitAction(AcPromptPlayPage AcPromptPlayPage2) {
        super(1);
        this.page = AcPromptPlayPage2;
    }

    @Override
    public final Object invoke(Object p1) {
        PromptPanelView promptPanelView;
        AbstractScrollTextView abstractScrollTextView;
        Boolean value = (Boolean) p1;
        // A null flag throws rather than counting as portrait.
        Intrinsics.checkNotNull(value);
        boolean isLandScape = value;
        AcPromptPlayPage AcPromptPlayPage2 = this.page;

        // Landscape hides the panel's landscape section and calls hideAndRelease on the scroll
        // text.
        if (isLandScape) {
            promptPanelView = AcPromptPlayPage2.promptPanelView;

            if (promptPanelView != null) {
                promptPanelView.setLandSpaceVisibility(View.GONE);

                abstractScrollTextView = AcPromptPlayPage2.scrollTextView;
                if (abstractScrollTextView != null) {
                    abstractScrollTextView.hideAndRelease();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("scrollTextView");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("promptPanelView");
                throw null;
            }
        } else {
            // Portrait shows the panel section, and the scroll view is made visible before
            // anything is posted to it.
            promptPanelView = AcPromptPlayPage2.promptPanelView;

            if (promptPanelView != null) {
                promptPanelView.setLandSpaceVisibility(View.VISIBLE);

                abstractScrollTextView = AcPromptPlayPage2.scrollTextView;
                if (abstractScrollTextView != null) {
                    abstractScrollTextView.getScrollView().setVisibility(View.VISIBLE);
                    View scrollView = abstractScrollTextView.getScrollView();


                    // post runs the runnable after the current message, once the visibility change
                    // has been applied.
                    scrollView.post(new CallbackRunnable(6, scrollView));
                    View view = abstractScrollTextView.line;
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                        // The view model is observed again only in portrait, after the scroll view
                        // and line are visible.
                        abstractScrollTextView.observeViewModel();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("line");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("scrollTextView");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("promptPanelView");
                throw null;
            }
        }
        return Unit.INSTANCE;
    }
}
