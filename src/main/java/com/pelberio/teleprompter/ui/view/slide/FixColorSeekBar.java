/*
 * Extends a colour seek bar so a colour can be set by value. setNewColor and setNewColorOnly look
 * the colour up in the palette made opaque and move progress to its index on a hit. On a miss they
 * set noColor, so getNewColor returns the stored seekColor instead. withAlpha decides whether the
 * query's own alpha is dropped before matching, and onSizeChanged re-runs the lookup for seekColor
 * unless ignoreSizeChange is set.
 */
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

public final class FixColorSeekBar extends ColorSeekBar {

    public int seekColor;
    public boolean ignoreSizeChange;
    public boolean noColor;
    public boolean withAlpha;

    public FixColorSeekBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0, 0);
        // Example: where 1dp is 3px, dp2px(16) is 48; with barHeight 30, barThumbSize is 24 + 30 =
        // 54, so the thumb is 54px.
        int minThumbSize = dp2px(16.0f);
        int barSize = barHeight;
        int barThumbSize = dp2px(8.0f) + barSize;
        // The thumb size is the larger of the two values, so it never falls below dp2px(16.0f).
        ThumbRenderer thumbRenderer = new ThumbRenderer(Math.max(minThumbSize, barThumbSize));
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
        // collectionSizeOrDefault returns the list's size here since colors is a Collection, so
        // the buffer is presized exactly.
        ArrayList<Integer> opaqueColors = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(colors, 10));
        Iterator<Integer> it = colors.iterator();
        while (it.hasNext()) {
            Integer color = it.next();
            opaqueColors.add(Integer.valueOf(ColorUtils.setAlphaComponent(color.intValue(), 255)));
        }
        int[] result = new int[opaqueColors.size()];
        int i = 0;
        // Order is kept, so result[i] is the opaque form of palette entry i and an index from
        // indexOf can be used as progress.
        for (Integer opaque : opaqueColors) {
            result[i] = opaque.intValue();
            i++;
        }
        return result;
    }

    public final void setNewColor(int color) {
        int index;
        this.seekColor = color;
        if (this.withAlpha) {
            // Example: with withAlpha set, 0x80FF0000 is matched as 0xFFFF0000. Without it the raw
            // value is compared, so any colour whose alpha is below 255 cannot match the
            // all-opaque array. indexOf returns the first match if the palette repeats a colour.
            index = ArraysKt.indexOf(getLongColors(), ColorUtils.setAlphaComponent(color, 255));
        } else {
            index = ArraysKt.indexOf(getLongColors(), color);
        }
        // On a miss, progress is left unchanged and setColor is not called. Only noColor records the
        // miss.
        if (index != -1) {
            this.progress = index;
            this.noColor = false;
            // setColor receives the caller's colour with its alpha intact, not the opaque palette
            // entry.
            setColor(color);
            return;
        }
        this.noColor = true;
    }

    public final void setNewColorOnly(int color) {
        int index;
        this.seekColor = color;
        if (this.withAlpha) {
            index = ArraysKt.indexOf(getLongColors(), ColorUtils.setAlphaComponent(color, 255));
        } else {
            index = ArraysKt.indexOf(getLongColors(), color);
        }
        // Unlike setNewColor, a hit does not call setColor, and only a miss calls invalidate.
        if (index != -1) {
            this.progress = index;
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
        int index = this.progress;
        if (index < 0) {
            return Integer.MAX_VALUE;
        }
        if (index > this.maxProgress) {
            return Integer.MAX_VALUE;
        }
        // The entry returned is the opaque form, so alpha from the colour given to setNewColor is
        // not reproduced on a hit.
        return index < getColors().size() ? getLongColors()[this.progress] : Integer.MAX_VALUE;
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

    public final void setAlpha(boolean ignoreSizeChange) {
        // Sets only ignoreSizeChange; withAlpha is changed through setWithAlpha.
        this.ignoreSizeChange = ignoreSizeChange;
    }

    public final void setNoColor(boolean noColor) {
        this.noColor = noColor;
    }

    public final void setSeekColor(int seekColor) {
        // Stores the colour without re-matching progress; the next onSizeChanged re-matches it
        // unless ignoreSizeChange is set.
        this.seekColor = seekColor;
    }

    public final void setWithAlpha(boolean withAlpha) {
        this.withAlpha = withAlpha;
    }

}
