package app.obnedor;

import android.view.View;

import floatwindow.ScreenResizer;

public final class FloatClickListener implements View.OnClickListener {
    public FloatClickListener() {
    }

    /**
     * Every click dismisses through ScreenResizer, whatever view was clicked.
     */
    @Override
    public final void onClick(View v) {
        ScreenResizer.dismiss();
    }
}
