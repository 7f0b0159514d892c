package com.pelberio.teleprompter.ui.view;

import android.content.Context;
import android.widget.TextView;

import com.skydoves.colorpickerview.flag.FlagView;

import dd.b_2;

/**
 * Flag view used with the colorpickerview library's picker.
 */
public class CustomFlag extends FlagView {
    public final TextView textView;

    /** The flag's layout holds the text view that shows the colour code, as android:id/text1. */
    public CustomFlag(Context context, int layout) {
        super(context, layout);
        this.textView = findViewById(android.R.id.text1);
    }

    @Override
    public final void b(b_2 hex) {
        StringBuilder colorCode = new StringBuilder();
        colorCode.append("#");
        colorCode.append(hex.b);
        textView.setText(colorCode.toString());
    }
}
