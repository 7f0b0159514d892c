package com.pelberio.teleprompter.ui.view;

import com.skydoves.colorpickerview.flag.FlagView;

import dd.b_2;

/**
 * Flag view used with the colorpickerview library's picker.
 */
public class CustomFlag extends FlagView {
    @Override
    public final void b(b_2 hex) {
        StringBuilder r = new StringBuilder();
        r.append("#");
        r.append(hex.b);
        throw null;
    }
}
