package app.listeners;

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
 * Reacts to the float window showing (the view model's isVisible) by hiding or restoring the
 * prompt panel's section and the page's scroll text. Returns Unit.
 */
public final class PromptPanelInitAction extends Lambda implements Function1 {
    public final AcPromptPlayPage page;

    public PromptPanelInitAction(AcPromptPlayPage page) {
        super(1);
        this.page = page;
    }

    @Override
    public final Object invoke(Object p1) {
        PromptPanelView promptPanelView;
        AbstractScrollTextView abstractScrollTextView;
        Boolean value = (Boolean) p1;
        // A null flag throws rather than counting as hidden.
        Intrinsics.checkNotNull(value);
        boolean floatWindowShown = value;
        AcPromptPlayPage playPage = this.page;

        // While the float window shows, the panel's section is hidden and hideAndRelease is called
        // on the page's scroll text.
        if (floatWindowShown) {
            promptPanelView = playPage.promptPanelView;

            if (promptPanelView != null) {
                promptPanelView.setLandSpaceVisibility(View.GONE);

                abstractScrollTextView = playPage.scrollTextView;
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
            // When it closes, the panel section shows again, and the scroll view is made visible
            // before anything is posted to it.
            promptPanelView = playPage.promptPanelView;

            if (promptPanelView != null) {
                promptPanelView.setLandSpaceVisibility(View.VISIBLE);

                abstractScrollTextView = playPage.scrollTextView;
                if (abstractScrollTextView != null) {
                    abstractScrollTextView.getScrollView().setVisibility(View.VISIBLE);
                    View scrollView = abstractScrollTextView.getScrollView();


                    // post runs the runnable after the current message, once the visibility change
                    // has been applied.
                    scrollView.post(new CallbackRunnable(6, scrollView));
                    View view = abstractScrollTextView.line;
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                        // The view model is observed again only once the window is closed, after
                        // the scroll view and line are visible.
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
