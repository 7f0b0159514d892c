/*
 * Full-page variant of the controller panel: it adds no styling and no extra buttons, its icons
 * are white because isFloating is false, and it passes no rotation listener.
 */
package com.pelberio.teleprompter.ui.view.scrolltext;

import android.content.Context;

import app.media.timer.ScrollTextViewModel;

public final class PageScrollTextControllerPanelView extends ScrollTextControllerPanelView {

    @Override
    public final void applyStyle() {
    }

    @Override
    public final boolean isFloating() {
        return false;
    }

    @Override
    public final void addExtraControls() {
    }

    public PageScrollTextControllerPanelView(Context context, ScrollTextViewModel autoScrollViewModel) {
        super(context, autoScrollViewModel, null);
    }
}
