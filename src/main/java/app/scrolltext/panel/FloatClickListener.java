package app.scrolltext.panel;

import android.view.View;

import com.lzf.easyfloat.EasyFloat;

public final class FloatClickListener implements View.OnClickListener {
    public FloatClickListener() {
    }

    /**
     * Every click dismisses the float window, whatever view was clicked.
     */
    @Override
    public final void onClick(View v) {
        EasyFloat.dismiss(null);
    }
}
