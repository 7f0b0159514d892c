package com.pelberio.teleprompter.ui.view.slide;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.graphics.ColorUtils;

import com.rtugeek.android.colorseekbar.ColorSeekBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import app.ui.widget.ThumbRenderer;

/**
 * seekColor holds the last requested color. When noColor is set, getNewColor returns seekColor
 * instead of a palette entry.
 */
public final class FixColorSeekBar extends ColorSeekBar {

    public int seekColor;
    public boolean ignoreSizeChange;
    public boolean noColor;
    public boolean withAlpha;

    public FixColorSeekBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0, 0);
        int dpPx = dp2px(16.0f);
        int barSize = barHeight;
        int dpPx2 = dp2px(8.0f) + barSize;
        // The thumb size is the larger of the two values, so it never falls below dp2px(16.0f).
        ThumbRenderer thumbRenderer = new ThumbRenderer(Math.max(dpPx, dpPx2));
        thumbRenderer.ringInset = dp2px(2.0f);
        int strokeWidth = dp2px(1.0f);
        thumbRenderer.outlinePaint.setStrokeWidth(strokeWidth);
        setThumbDrawer(thumbRenderer);
    }

    /**
     * Each palette entry goes through setAlphaComponent(…, 255), the same transform the withAlpha
     * lookup applies to the query.
     */
    private final int[] getLongColors() {
        List<Integer> colors = getColors();
        ArrayList<Integer> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(colors, 10));
        Iterator<Integer> it = colors.iterator();
        while (it.hasNext()) {
            Integer color = it.next();
            arrayList.add(Integer.valueOf(ColorUtils.setAlphaComponent(color.intValue(), 255)));
        }
        int[] iArr = new int[arrayList.size()];
        int i = 0;
        for (Integer num : arrayList) {
            iArr[i] = num.intValue();
            i++;
        }
        return iArr;
    }

    public final void setNewColor(int i) {
        int iL;
        this.seekColor = i;
        if (this.withAlpha) {
            // With withAlpha set, both sides of the comparison get the same transform. Without it,
            // only an exact int match is found.
            iL = ArraysKt.indexOf(getLongColors(), ColorUtils.setAlphaComponent(i, 255));
        } else {
            iL = ArraysKt.indexOf(getLongColors(), i);
        }
        // On a miss, progress is left unchanged and setColor is not called. Only noColor records the
        // miss.
        if (iL != -1) {
            this.progress = iL;
            this.noColor = false;
            setColor(i);
            return;
        }
        this.noColor = true;
    }

    /**
     * This does the same lookup as setNewColor but never calls setColor. It invalidates only on a
     * miss.
     */
    public final void setNewColorOnly(int i) {
        int iL;
        this.seekColor = i;
        if (this.withAlpha) {
            iL = ArraysKt.indexOf(getLongColors(), ColorUtils.setAlphaComponent(i, 255));
        } else {
            iL = ArraysKt.indexOf(getLongColors(), i);
        }
        if (iL != -1) {
            this.progress = iL;
            this.noColor = false;
        } else {
            this.noColor = true;
            invalidate();
        }

    }

    public final int getNewColor() {
        if (this.noColor) {
            return this.seekColor;
        }
        // Integer.MAX_VALUE is returned whenever progress does not index the palette.
        int i = this.progress;
        if (i < 0) {
            return Integer.MAX_VALUE;
        }
        if (i > this.maxProgress) {
            return Integer.MAX_VALUE;
        }
        return i < getColors().size() ? getLongColors()[this.progress] : Integer.MAX_VALUE;
    }

    public final int getSeekColor() {
        return this.seekColor;
    }

    public final boolean getWithAlpha() {
        return this.withAlpha;
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // After a resize, progress is re-matched to seekColor unless ignoreSizeChange is set.
        if (this.ignoreSizeChange) {
            return;
        }
        setNewColorOnly(this.seekColor);
    }

    /**
     * This sets ignoreSizeChange and leaves withAlpha untouched.
     */
    public final void setAlpha(boolean z) {
        this.ignoreSizeChange = z;
    }

    public final void setNoColor(boolean z) {
        this.noColor = z;
    }

    public final void setSeekColor(int i) {
        this.seekColor = i;
    }

    public final void setWithAlpha(boolean z) {
        this.withAlpha = z;
    }

}
