/*
 * Links the countdown overlay to the play page. While the countdown runs, the page's unTouchView
 * is shown. When the countdown ends, that view is hidden and, if the record controls are visible,
 * a recording may be started. The page's late-initialized views must be set before either callback
 * fires, or an UninitializedPropertyAccessException is thrown.
 */
package app.listeners;

import android.view.View;

import com.pelberio.teleprompter.ui.page.AcPromptPlayPage;
import com.pelberio.teleprompter.ui.view.CountDownView;
import com.pelberio.teleprompter.ui.view.camera.CameraRecordControllerView;
import com.pelberio.teleprompter.ui.view.camera.ComposeRecordBtn;

import kotlin.jvm.internal.Intrinsics;

public final class CountDownListener implements CountDownView.CountDownCallback {
    public final AcPromptPlayPage page;

    public CountDownListener(AcPromptPlayPage page) {
        this.page = page;
    }

    @Override
    public final void onCountDownStart() {
        // Shown for the whole countdown; onCountDownEnd hides it again.
        View view = this.page.unTouchView;
        if (view != null) {
            view.setVisibility(View.VISIBLE);

        } else {
            Intrinsics.throwUninitializedPropertyAccessException("unTouchView");
            throw null;
        }
    }

    @Override
    public final void onCountDownEnd(boolean isPause) {
        AcPromptPlayPage playPage = this.page;
        View view = playPage.unTouchView;
        if (view != null) {
            view.setVisibility(View.GONE);
            CameraRecordControllerView cameraRecordControllerView = playPage.recordControllerView;
            if (cameraRecordControllerView != null) {
                // A paused countdown or a hidden record controller ends without starting a
                // recording.
                if (cameraRecordControllerView.getVisibility() == View.VISIBLE && !isPause) {
                    CameraRecordControllerView controllerView = playPage.recordControllerView;

                    if (controllerView != null) {
                        ComposeRecordBtn composeRecordBtn = controllerView.getBtnRecord();
                        // callbackSent limits onRecordStart to a single call. It is set only after
                        // the listener fires, so with no listener set, a later countdown end can
                        // still trigger it.
                        if (composeRecordBtn.recordState == 2 && !composeRecordBtn.callbackSent) {
                            ComposeRecordBtn.RecordButtonListener recordButtonListener = composeRecordBtn.listener;
                            if (recordButtonListener != null) {
                                recordButtonListener.onRecordStart();
                                composeRecordBtn.callbackSent = true;

                            }
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("recordControllerView");
                        throw null;
                    }
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("recordControllerView");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("unTouchView");
            throw null;
        }
    }
}
