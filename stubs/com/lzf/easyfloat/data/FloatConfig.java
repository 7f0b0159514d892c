/*
 * Stand-in for EasyFloat (com.lzf.easyfloat, JitPack, not served here): the state of one float
 * window, looked up by its tag.
 */
package com.lzf.easyfloat.data;

import android.view.View;

import com.lzf.easyfloat.interfaces.FloatCallbacks;

public final class FloatConfig {
    public String floatTag;
    public View layoutView;
    public boolean dragEnable = true;
    public boolean isShow;
    public int locationX;
    public int locationY;
    public FloatCallbacks floatCallbacks;

    public boolean isShow() {
        return isShow;
    }

    public View getLayoutView() {
        return layoutView;
    }

    public boolean getDragEnable() {
        return dragEnable;
    }

    public void setDragEnable(boolean dragEnable) {
        this.dragEnable = dragEnable;
    }
}
