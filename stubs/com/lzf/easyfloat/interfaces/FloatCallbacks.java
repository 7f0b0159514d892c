/*
 * Stand-in for EasyFloat (com.lzf.easyfloat, JitPack, not served here): the callbacks a float
 * window reports to, registered through EasyFloat.Builder.registerCallback { show {..}; dismiss {..} }.
 */
package com.lzf.easyfloat.interfaces;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class FloatCallbacks {
    public Builder builder;

    public void registerListener(Function1<? super Builder, Unit> block) {
        Builder b = new Builder();
        block.invoke(b);
        this.builder = b;
    }

    /**
     * Only show and dismiss can be registered, while EasyFloat's builder also takes createResult,
     * hide, drag and more.
     */
    public static final class Builder {
        public Function1<? super View, Unit> show;
        public Function0<Unit> dismiss;

        /** Called with the window's view once it is on screen. */
        public void show(Function1<? super View, Unit> action) {
            this.show = action;
        }

        /** Called after the window is removed. */
        public void dismiss(Function0<Unit> action) {
            this.dismiss = action;
        }
    }
}
