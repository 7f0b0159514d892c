/*
 * Settings row that, on each bind, sets a right-pointing chevron drawable, tinted with a color
 * resource and sized 15dp, into the row's arrow image. The shorter constructors chain down to the
 * four-argument one.
 */
package com.pelberio.teleprompter.ui.page.settings

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder

import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.utils.colorInt
import com.mikepenz.iconics.utils.sizeDp
import com.pelberio.teleprompter.R
import com.mikepenz.iconics.typeface.library.materialdesigniconic.MaterialDesignIconic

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

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // The row's layout must hold an ImageView with this id; if it is missing or of another
        // type, the cast throws during binding.
        val rightArrow = holder.findViewById(R.id.iv_right_arrow) as ImageView
        val color = ContextCompat.getColor(context, R.color.color_bg)
        val icon = MaterialDesignIconic.Icon.gmi_chevron_right
        // A fresh drawable is built on every bind.
        val arrowDrawable = IconicsDrawable(context, icon).apply {
            colorInt = color
            sizeDp = 15
        }
        rightArrow.setImageDrawable(arrowDrawable)
    }
}
