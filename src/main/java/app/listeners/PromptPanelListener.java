/*
 * Switches the play page between camera mode and plain text mode when the prompt panel toggles the
 * camera. Opening stops auto-scroll, makes the text background transparent, shows the record
 * controls and opens the camera view. Closing restores the configured background color, hides the
 * controls and the camera view, and unbinds every camera use case. Both paths need the page's
 * scrollTextView, recordControllerView and cameraXView to be initialized, and closing also needs a
 * config value.
 */
package app.listeners;

import android.graphics.Color;
import android.view.View;

import androidx.camera.lifecycle.ProcessCameraProvider;

import com.pelberio.teleprompter.ui.page.AcPromptPlayPage;
import com.pelberio.teleprompter.ui.view.camera.CameraXView;
import com.pelberio.teleprompter.ui.view.scrolltext.AbstractScrollTextView;
import com.pelberio.teleprompter.ui.view.scrolltext.AutoScrollTextPlayerView;
import com.pelberio.teleprompter.ui.view.scrolltext.PromptPanelView;

import app.scrolltext.model.ScrollTextConfig;
import kotlin.jvm.internal.Intrinsics;

public final class PromptPanelListener implements PromptPanelView.OnCameraOpenCallback {
    public final AcPromptPlayPage page;

    public PromptPanelListener(AcPromptPlayPage page) {
        this.page = page;
    }

    @Override
    public final void onCameraOpen(boolean visible) {
        AcPromptPlayPage page = this.page;
        // Published before any view changes, and in both directions.
        // While the camera is on, the text ignores taps and keeps its
        // background clear.
        page.getScrollViewModel().isCameraOn.setValue(Boolean.valueOf(visible));
        if (visible) {
            AbstractScrollTextView abstractScrollTextView = page.scrollTextView;
            if (abstractScrollTextView != null) {
                AutoScrollTextPlayerView autoScrollTextPlayerView = abstractScrollTextView.getScrollView();
                if (autoScrollTextPlayerView != null) {
                    // Auto-scroll is stopped when the camera opens; nothing on the closing path
                    // restarts it.
                    autoScrollTextPlayerView.stopAutoScroll();

                }
                AbstractScrollTextView scrollTextView = page.scrollTextView;
                if (scrollTextView != null) {
                    scrollTextView.getScrollView().setBackgroundColor(Color.TRANSPARENT);
                    View view = page.recordControllerView;
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                        CameraXView cameraXView = page.cameraXView;
                        if (cameraXView != null) {
                            // The camera is opened last, after the controls are visible. The
                            // method returns here, so the closing branch below never runs when
                            // visible is true.
                            cameraXView.open();
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("cameraXView");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("recordControllerView");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("scrollTextView");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("scrollTextView");
            throw null;
        }
        // Closing path, reached only when visible is false.
        AbstractScrollTextView scrollTextView = page.scrollTextView;
        if (scrollTextView != null) {
            View scrollView = scrollTextView.getScrollView();
            // The background color comes from the view model's config. A missing config throws
            // here, before the controls or the camera are touched.
            ScrollTextConfig config = page.getScrollViewModel().config.getValue();
            Intrinsics.checkNotNull(config);
            scrollView.setBackgroundColor(config.bgColor);
            View controllerView = page.recordControllerView;
            if (controllerView != null) {
                controllerView.setVisibility(View.GONE);
                CameraXView cameraXView = page.cameraXView;
                if (cameraXView != null) {
                    cameraXView.setVisibility(View.GONE);
                    // With no camera provider, nothing is unbound and the method just returns; the
                    // views are already hidden either way.
                    ProcessCameraProvider provider = cameraXView.getCameraProvider();
                    if (provider != null) {
                        provider.unbindAll();
                        return;
                    }
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("cameraXView");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("recordControllerView");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("scrollTextView");
        throw null;
    }
}
