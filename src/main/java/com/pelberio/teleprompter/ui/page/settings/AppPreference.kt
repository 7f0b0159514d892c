package com.pelberio.teleprompter.ui.page.settings

import a2.n_2

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import androidx.activity.o_2
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder

import com.pelberio.teleprompter.R
import com.mikepenz.iconics.typeface.library.materialdesigniconic.MaterialDesignIconic

import s1.a_2

class AppPreference : Preference {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(
        context,
        attrs,
        defStyleAttr,
        0
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Runs on every bind, so a fresh chevron drawable is built each time. The layout must contain
     * an ImageView with id iv_right_arrow, or the cast throws.
     */
    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val rightArrow = holder.findViewById(R.id.iv_right_arrow) as ImageView
        val color = a_2.b(context, R.color.color_bg)
        val icon = MaterialDesignIconic.Icon.gmi_chevron_right
        val newdrawable = ub.e(context, icon)
        // Field n stays false while the color and the value 15 are applied, then is set back to
        // true. Each change is followed by invalidateSelf.
        newdrawable.n = false
        newdrawable.invalidateSelf()
        n_2.y(newdrawable, color)
        o_2.s(newdrawable, 15)
        newdrawable.n = true
        newdrawable.invalidateSelf()
        newdrawable.invalidateSelf()
        rightArrow.setImageDrawable(newdrawable)
    }
}
