/*
 * Manual-scroll variant of the text view. isAutoScroll returns false, so at construction the
 * countdown is not finished and the editing flag is left unchanged. Its subclass hooks add
 * nothing.
 */
package com.pelberio.teleprompter.ui.view.scrolltext;

import android.content.Context;

import app.scrolltext.model.ScrollTextConfig;
import app.media.timer.ScrollTextViewModel;

public final class PageScrollTextView extends AbstractScrollTextView {

    @Override
    public final boolean isAutoScroll() {
        return false;
    }

    @Override
    public final void initialize() {
    }

    @Override
    public final void setupControls() {
    }

    @Override
    public final void onTextConfigChanged(ScrollTextConfig config) {
    }

    public PageScrollTextView(Context context, ScrollTextViewModel scrollViewModel) {
        super(context, scrollViewModel);
    }
}
