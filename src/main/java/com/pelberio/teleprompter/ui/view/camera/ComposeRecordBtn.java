/*
 * A FrameLayout that is itself the click target: each tap runs toggle(), which flips between
 * recording and paused, redraws the centre icon and tells the listener onResume or onPause.
 * stopRecord() is the only way back from recordState 2 to 0. It clears the flags and the progress
 * bar, and it sends onPause only if a recording was running. The icon is rebuilt on every change
 * of state and placed under the progress bar.
 */
package com.pelberio.teleprompter.ui.view.camera;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.mikepenz.iconics.typeface.library.googlematerial.GoogleMaterial;
import com.pelberio.teleprompter.R;

import app.util.IconUtils;

/**
 * The record button of the camera controller: a tap starts (or resumes) recording and the next tap
 * pauses it; the bar under the icon shows the seconds of the running minute. recordState is 2 from
 * the first tap until stopRecord().
 */
public final class ComposeRecordBtn extends FrameLayout {
    /**
     * Holds 0 until the first tap. toggle() sets it to 2 and only stopRecord() puts it back to 0,
     * so the check on it makes stopRecord() do nothing when no session was started.
     */
    public int recordState;
    /** Set once onRecordStart has been sent for the current start or resume. */
    public boolean callbackSent;
    public RecordButtonListener listener;
    public final ProgressBar recordProgress;
    public boolean isRecording;
    public boolean isPaused;
    private ImageView iconView;

    public ComposeRecordBtn(Context context) {
        super(context);
        // A horizontal bar whose maximum is 60, so a progress of 30 fills half the width.
        recordProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        recordProgress.setMax(60);
        LayoutParams progressParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        progressParams.gravity = Gravity.BOTTOM;
        addView(recordProgress, progressParams);
        // Runs before any tap, while isRecording is false, so the red record icon shows first.
        showIcon();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    /** A tap while recording pauses; otherwise it starts or resumes and arms onRecordStart. */
    private void toggle() {
        if (isRecording) {
            isRecording = false;
            isPaused = true;
            showIcon();
            if (listener != null) {
                listener.onPause();
            }
            return;
        }
        // Set on every start or resume, not only the first, so a paused session still counts as
        // started for stopRecord().
        recordState = 2;
        isRecording = true;
        isPaused = false;
        // Cleared on each start or resume so that onRecordStart can be sent again for this run.
        callbackSent = false;
        showIcon();
        if (listener != null) {
            listener.onResume();
        }
    }

    /** Ends the record session: the button goes back to idle, a running recording is paused. */
    public final void stopRecord() {
        if (recordState != 2) {
            return;
        }
        // Read before the flags are cleared. A paused session has already sent onPause and gets no
        // second one.
        boolean wasRecording = isRecording;
        recordState = 0;
        isRecording = false;
        isPaused = false;
        callbackSent = false;
        recordProgress.setProgress(0);
        showIcon();
        if (wasRecording && listener != null) {
            listener.onPause();
        }
    }

    private void showIcon() {
        if (iconView != null) {
            // The old icon is removed before the new one is added, so the layout never holds two
            // icons.
            removeView(iconView);
        }
        iconView = isRecording
                ? IconUtils.createIcon(getContext(), GoogleMaterial.Icon.gmd_pause, 36, ContextCompat.getColor(getContext(), R.color.white))
                : IconUtils.createIcon(getContext(), GoogleMaterial.Icon.gmd_fiber_manual_record, 36, ContextCompat.getColor(getContext(), R.color.record_red));
        // Not clickable, so a tap on the icon is not consumed there and reaches the button's own
        // click listener.
        iconView.setClickable(false);
        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconParams.gravity = Gravity.CENTER;
        // Index 0 makes the icon the first child, so the progress bar added in the constructor
        // draws over it.
        addView(iconView, 0, iconParams);
    }

    public interface RecordButtonListener {
        void onRecordStart();

        void onResume();

        void onPause();
    }
}
