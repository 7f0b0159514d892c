/*
 * Static helpers, exposed to Java through @JvmStatic, that build Iconics icon views, set view
 * sizes and labels, clip views to rounded corners and tint menu icons. Two small classes offer the
 * colour setting and the rounded outline as reusable objects.
 */
package app.util

import android.content.Context
import android.graphics.Outline
import android.graphics.drawable.Drawable
import android.view.Menu
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.typeface.IIcon
import com.mikepenz.iconics.utils.colorInt
import com.mikepenz.iconics.utils.sizeDp
import com.pelberio.teleprompter.R

/**
 * Icon views and small view helpers built on Iconics drawables.
 */
object IconUtils {
    /** An ImageView showing the icon in the given colour and size, on the click background. */
    @JvmStatic
    fun createIcon(context: Context, icon: IIcon, sizeDp: Int, color: Int): ImageView {
        val imageView = ImageView(context)
        imageView.background = ContextCompat.getDrawable(context, R.drawable.click_background)
        imageView.setImageDrawable(IconicsDrawable(context, icon).apply {
            colorInt = color
            // Inside apply, this.sizeDp names the drawable's Iconics property, while the bare
            // sizeDp on the right is the parameter that shadows it.
            this.sizeDp = sizeDp
        })
        return imageView
    }

    /** An ImageView showing the drawable. */
    @JvmStatic
    fun createImageView(context: Context, drawable: Drawable): ImageView {
        val imageView = ImageView(context)
        imageView.setImageDrawable(drawable)
        return imageView
    }

    /** Makes the view at least size pixels wide and high. */
    @JvmStatic
    fun setSize(view: ImageView, size: Float) {
        // Float sizes are truncated, so 47.9f gives 47. These are minimums, so a larger layout can
        // still grow the view.
        view.minimumWidth = size.toInt()
        view.minimumHeight = size.toInt()
    }

    /** Shows the text in a label of the given width in pixels. */
    @JvmStatic
    fun setLabel(textView: TextView, width: Float, text: String) {
        textView.text = text
        textView.width = width.toInt()
    }

    /** Clips the view to a rectangle with corners of the given radius in pixels. */
    @JvmStatic
    fun setCornerRadius(view: View, radius: Float) {
        // getOutline reads the view's current width and height each time it is called, so the
        // corners follow later size changes.
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        // Without clipToOutline the outline only shapes the shadow; with it, drawing is cut to the
        // rounded rectangle.
        view.clipToOutline = true
    }

    /** Colours every icon of the menu white, the colour of the action bar's items. */
    @JvmStatic
    fun tintMenu(menu: Menu) {
        // Reads App.appContext, so App.onCreate must have run first.
        val white = ContextCompat.getColor(com.pelberio.teleprompter.App.appContext, R.color.white)
        for (i in 0 until menu.size()) {
            val icon = menu.getItem(i).icon
            // Only Iconics icons are tinted; other drawables and items without an icon are left as
            // they are.
            if (icon is IconicsDrawable) {
                icon.colorInt = white
            }
        }
    }

    /** Sets an Iconics drawable's colour (a block for IconicsDrawable.apply). */
    class ColorApplier(private val color: Int) : (IconicsDrawable) -> Unit {
        override fun invoke(drawable: IconicsDrawable) {
            drawable.colorInt = color
        }
    }

    /** Outline with rounded corners of the given radius in pixels. */
    class RoundedOutlineProvider(private val radius: Int) : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // Unlike setCornerRadius, this provider does not turn on clipToOutline, so the view
            // must have it set for any clipping.
            outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
        }
    }
}
