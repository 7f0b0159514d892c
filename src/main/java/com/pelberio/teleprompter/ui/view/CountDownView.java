/*
 * Shows a large countdown on the main thread. start displays countDownValue and posts a runnable
 * through a main-looper Handler. The runnable lowers currentDownValue once a second and re-posts
 * itself until the value reaches zero, then hides the view and reports the end. finish stops the
 * countdown early. The callback gets onCountDownStart before the first tick, onCountDownEnd(false)
 * after a natural end or a zero-length start, and onCountDownEnd(true) after finish.
 * setCountDownValue must be called before start, because start copies that value.
 */
package com.pelberio.teleprompter.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import androidx.core.content.ContextCompat;

import com.pelberio.teleprompter.R;

public final class CountDownView extends AppCompatTextView {
    public int countDownValue;
    public int currentDownValue;
    public Handler countDownHandler;
    public Runnable countDownRunnable;
    public CountDownView.CountDownCallback onCountDownCallback;

    public final int getCountDownValue() {
        return this.countDownValue;
    }

    public final void setCountDownValue(int countDownValue) {
        this.countDownValue = countDownValue;
    }

    public final int getCurrentDownValue() {
        return this.currentDownValue;
    }

    public final void setCurrentDownValue(int currentDownValue) {
        this.currentDownValue = currentDownValue;
    }

    public final Handler getCountDownHandler() {
        return this.countDownHandler;
    }

    public final void setCountDownHandler(Handler handler) {
        this.countDownHandler = handler;
    }

    public CountDownView(Context context) {
        super(context, null);

        float textSize = 50.0F;
        // The size converted to pixels is passed on as a value in pixels
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, context.getResources().getDisplayMetrics()));
         int color = ContextCompat.getColor(context, R.color.color_text );
        this.setTextColor(color);
        this.countDownHandler =  new Handler(Looper.getMainLooper());
        // countDownValue is still its default 0 here, so this copies 0. The real starting value is
        // copied again in start.
        this.currentDownValue = this.countDownValue;
    }

    public final CountDownView.CountDownCallback getOnCountDownCallback() {
        return this.onCountDownCallback;
    }

    public final void setOnCountDownCallback( CountDownView.CountDownCallback callback) {
        this.onCountDownCallback = callback;
    }

    public final void start() {
        // A zero length skips the countdown entirely. It reports a natural end at once, hides the
        // view and drops any tick still pending.
        if (this.countDownValue == 0) {
            this.currentDownValue = 0;
            CountDownCallback callback = this.onCountDownCallback;
            if (callback != null) {
                callback.onCountDownEnd(false);
            }

            this.setVisibility(View.GONE);
            Runnable runnable = this.countDownRunnable;
            if (runnable != null) {
                this.countDownHandler.removeCallbacks(runnable);
            }

        } else {
            this.currentDownValue = this.countDownValue;
            // The runnable is created once and reused by every later start. Its ticks read the
            // fields through the outer instance, so a new start only needs to reset
            // currentDownValue.
            if (this.countDownRunnable == null) {
                this.countDownRunnable = new Runnable() {
                    @Override
                    public final void run() {
                        CountDownView view = CountDownView.this;
                        // Example with countDownValue 3: start shows 3, then after one, two and
                        // three seconds the value becomes 2, 1 and 0. At 0 the end is reported and
                        // the view hides.
                        view.setCurrentDownValue(view.getCurrentDownValue() - 1);
                        if (CountDownView.this.getCurrentDownValue() > 0) {
                            CountDownView.this.setText(String.valueOf(CountDownView.this.getCurrentDownValue()));
                            // Re-posting itself keeps the ticks one second apart until the count
                            // reaches zero.
                            CountDownView.this.getCountDownHandler().postDelayed(this, 1000L);
                        } else {
                            CountDownCallback callback = CountDownView.this.getOnCountDownCallback();
                            if (callback != null) {
                                callback.onCountDownEnd(false);
                            }

                            CountDownView.this.setVisibility(View.GONE);
                        }

                    }
                };
            }

            // A pending tick from an earlier start is removed first, so calling start twice does
            // not run two chains of ticks at double speed.
            Runnable runnable = this.countDownRunnable;
            if (runnable != null) {
                this.countDownHandler.removeCallbacks(runnable);
            }

            runnable = this.countDownRunnable;
            if (runnable != null) {
                CountDownCallback callback = this.onCountDownCallback;
                if (callback != null) {
                    callback.onCountDownStart();
                }

                this.setVisibility(View.VISIBLE);
                this.setText(String.valueOf(this.currentDownValue));
                // The first decrement comes one second after the starting number is shown.
                this.countDownHandler.postDelayed(runnable, 1000L);
            }

        }
    }

    /**
     * Ends the countdown early. It passes true so the callback can tell this from a natural end,
     * which passes false.
     */
    public final void finish() {
        this.currentDownValue = 0;
        CountDownCallback callback = this.onCountDownCallback;
        if (callback != null) {
            callback.onCountDownEnd(true);
        }

        this.setVisibility(View.GONE);
        Runnable runnable = this.countDownRunnable;
        if (runnable != null) {
            this.countDownHandler.removeCallbacks(runnable);
        }

    }


 public interface CountDownCallback {
     void onCountDownEnd(boolean finished);

     void onCountDownStart();
  }

}
