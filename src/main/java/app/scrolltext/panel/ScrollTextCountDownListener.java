/*
 * Relays countdown events from a CountDownView to the scroll-text view's outer countdown callback,
 * if one is set. Auto-scrolling starts only after a countdown finishes without being canceled.
 */
package app.scrolltext.panel;

import com.pelberio.teleprompter.ui.view.CountDownView;
import com.pelberio.teleprompter.ui.view.scrolltext.AbstractScrollTextView;

public final class ScrollTextCountDownListener implements CountDownView.CountDownCallback {
    public final AbstractScrollTextView view;

    public ScrollTextCountDownListener(AbstractScrollTextView view) {
        this.view = view;
    }

    @Override
    public void onCountDownStart() {
        // The callback is read on every event, so one assigned after construction is still
        // reached.
        CountDownView.CountDownCallback onOutCountDownCallback = this.view.getOnOutCountDownCallback();
        if (onOutCountDownCallback != null) {
            onOutCountDownCallback.onCountDownStart();
        }
    }

    @Override
    public void onCountDownEnd(boolean isCanceled) {
        CountDownView.CountDownCallback onOutCountDownCallback = this.view.getOnOutCountDownCallback();
        if (onOutCountDownCallback != null) {
            onOutCountDownCallback.onCountDownEnd(isCanceled);
        }
        // The outer callback hears about the end before scrolling begins; a canceled countdown
        // leaves the scroll view stopped.
        if (!isCanceled) {
            this.view.getScrollView().startAutoScroll();
        }
    }
}
