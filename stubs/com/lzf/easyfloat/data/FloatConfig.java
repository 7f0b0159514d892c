/*
 * Stand-in for EasyFloat (com.lzf.easyfloat, JitPack, not served here): the state of one float
 * window.
 */
package com.lzf.easyfloat.data;

import android.view.View;

import com.lzf.easyfloat.interfaces.FloatCallbacks;

public final class FloatConfig {
    public View layoutView;
    public boolean dragEnable = true;
    public boolean isShow;
    public FloatCallbacks floatCallbacks;
}
