/*
 * Shows the scrolling text in an EasyFloat window, with a bottom control panel, close and restore
 * buttons, a resize handle and a dashed overlay shown while resizing. initialize creates the
 * overlay and the panel; setupControls then places them on this RelativeLayout, and it needs
 * controllerPanelViewFloat already assigned and the config value already set. The controls hide
 * through hideHandler and return for three seconds on a touch. The rotation listener and
 * DragListener both write a new size into scrollViewModel.layout and pass size and position to
 * EasyFloat.updateFloat, and the mirrored flag set by rotation decides which window edge a resize
 * moves.
 */
package com.pelberio.teleprompter.ui.view.scrolltext

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.graphics.ColorUtils
import androidx.cardview.widget.CardView
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.utils.DisplayUtils
import com.pelberio.teleprompter.App
import com.pelberio.teleprompter.R
import com.pelberio.teleprompter.ui.view.RotateLayout
import com.pelberio.teleprompter.ui.view.ScaleImage
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.typeface.library.googlematerial.GoogleMaterial
import com.mikepenz.iconics.typeface.library.materialdesigniconic.MaterialDesignIconic
import com.mikepenz.iconics.utils.colorInt
import com.mikepenz.iconics.utils.sizeDp
import app.util.DimenUtils
import app.util.IconUtils
import app.scrolltext.panel.FloatClickListener
import app.scrolltext.panel.ReturnHomeClickListener
import app.scrolltext.model.ScrollTextConfig
import app.media.timer.ScrollTextViewModel
import kotlin.math.max
import kotlin.math.min

class FloatScrollTextView(context: Context, viewModel: ScrollTextViewModel) : AbstractScrollTextView(context, viewModel) {
    /**
     * Overlay that is visible only during a resize gesture; DragListener gives it a dashed outline
     * in the text color.
     */
    var dragView: View? = null
    lateinit var controllerPanelViewFloat: FloatScrollTextControllerPanelView
    var closeButton: ImageView? = null
    var restoreButton: ImageView? = null
    var scaleImage: ScaleImage? = null
    /**
     * Last value chosen by the rotation listener; DragListener reads it to choose between
     * right-edge and left-edge resizing.
     */
    var mirrored = false

    companion object {
        /**
         * Only message code hideHandler acts on; the same code is used to cancel a pending hide
         * before a new one is queued.
         */
        const val HIDE_MESSAGE = 0
    }

    // Hides the controls again and lets the floating window be dragged
    val hideHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                HIDE_MESSAGE -> {
                    controllerPanelViewFloat.visibility = View.GONE
                    closeButton?.visibility = View.GONE
                    restoreButton?.visibility = View.GONE
                    // Dragging is turned off only in DragListener.onScale, so re-enabling here and
                    // in onScaleEnd leaves the window movable once the controls go away.
                    EasyFloat.dragEnable(true)
                }
            }
        }
    }

    /**
     * Recolors every IconicsDrawable icon found to config.textColor, so the icons follow the text
     * color, then tints the panel background from config.bgColor.
     */
    override fun onTextConfigChanged(config: ScrollTextConfig) {
        restoreButton?.let { view ->
            if (view.drawable is IconicsDrawable) {
                (view.drawable as IconicsDrawable).apply(IconUtils.ColorApplier(config.textColor))
            }
        }
        closeButton?.let { view ->
            if (view.drawable is IconicsDrawable) {
                (view.drawable as IconicsDrawable).apply(IconUtils.ColorApplier(config.textColor))
            }
        }
        scaleImage?.let { view ->
            if (view.drawable is IconicsDrawable) {
                (view.drawable as IconicsDrawable).apply(IconUtils.ColorApplier(config.textColor))
            }
        }
        val iconColor = config.textColor
        // Only children whose drawable is an IconicsDrawable are recolored; any other child is
        // left as is.
        for (i in 0..controllerPanelViewFloat.childCount) {
            val child = controllerPanelViewFloat.getChildAt(i)
            if (child is ImageView) {
                if (child.drawable is IconicsDrawable) {
                    (child.drawable as IconicsDrawable).apply(IconUtils.ColorApplier(iconColor))
                }
            } else if (child is ScaleImage) {
                val view = child as ImageView
                if (view.drawable is IconicsDrawable) {
                    (view.drawable as IconicsDrawable).apply(IconUtils.ColorApplier(iconColor))
                }
            }
        }
        // Alpha 100 of 255 makes the panel background about 39% opaque, so the text stays visible
        // behind it.
        controllerPanelViewFloat.setBackgroundColor(ColorUtils.setAlphaComponent(config.bgColor, 100))
    }

    override fun setupControls() {

        // The card gives the panel rounded corners; cardParams pin it to the bottom with 30dp side
        // margins and a 10dp bottom gap.
        val cardView = CardView(context).apply {
            cardElevation = 2f

            radius = 15f
            setBackgroundColor(Color.TRANSPARENT)
            addView(controllerPanelViewFloat)
        }
        val cardParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            bottomMargin = DisplayUtils.dp2px(context, 10f)
            leftMargin = DisplayUtils.dp2px(context, 30f)
            rightMargin = DisplayUtils.dp2px(context, 30f)
            addRule(ALIGN_PARENT_BOTTOM)
        }
        addView(cardView, RelativeLayout.LayoutParams(cardParams))

        // config.value!! throws if the config holds no value yet, so setupControls must run after
        // the config has been set.
        closeButton = IconUtils.createIcon(context, MaterialDesignIconic.Icon.gmi_close, 15, scrollViewModel.config.value!!.textColor).apply {
            setOnClickListener(FloatClickListener())
        }
        closeButton?.apply {
            val padding = DisplayUtils.dp2px(context, 5f)
            setPadding(padding, padding, padding, padding)
            setBackgroundResource(R.drawable.shap_radius_gray)
        }
        val closeParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            leftMargin = DisplayUtils.dp2px(context, 10f)
            topMargin = DisplayUtils.dp2px(context, 10f)
            addRule(ALIGN_PARENT_TOP)
            addRule(ALIGN_PARENT_LEFT)

        }
        setBackgroundColor(Color.GRAY)
        addView(closeButton, closeParams)

        restoreButton = IconUtils.createIcon(context, MaterialDesignIconic.Icon.gmi_window_restore, 15, scrollViewModel.config.value!!.textColor).apply {
            setOnClickListener(ReturnHomeClickListener(this, this@FloatScrollTextView))
        }
        restoreButton?.apply {
            val padding = DisplayUtils.dp2px(context, 5f)
            setPadding(padding, padding, padding, padding)
            setBackgroundResource(R.drawable.shap_radius_gray)
        }
        val restoreParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            rightMargin = DisplayUtils.dp2px(context, 10f)
            topMargin = DisplayUtils.dp2px(context, 10f)
            addRule(ALIGN_PARENT_TOP)
            addRule(ALIGN_PARENT_RIGHT)
        }
        addView(restoreButton, restoreParams)

        // Resize handle in the bottom-right corner; DragListener turns its gestures into changes
        // to the window size.
        scaleImage = ScaleImage(context).apply {
            val drawable = IconicsDrawable(context, GoogleMaterial.Icon.gmd_drag_indicator).apply {
                colorInt = scrollViewModel.config.value!!.textColor
                sizeDp = 30
            }
            setImageDrawable(drawable)
            setOnScaledListener(DragListener(this, this@FloatScrollTextView))
        }
        val scaleParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            addRule(ALIGN_PARENT_BOTTOM)
            addRule(ALIGN_PARENT_RIGHT)
        }
        addView(scaleImage, scaleParams)
        // With both top and bottom rules the overlay stretches over the full height, and because
        // it is added last it draws above the other children.
        val dragParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            addRule(ALIGN_PARENT_BOTTOM)
            addRule(ALIGN_PARENT_TOP)
        }
        this.addView(dragView, dragParams)
        this.setBackgroundResource(R.drawable.shap_radius_white_with_padding)

        IconUtils.setCornerRadius(this, 30f)
        // Posted so the height is read after layout, when it is no longer 0; a 600px window gives
        // a 300px spacer, matching what onScaleEnd sets after a resize.
        scrollView.post {
            scrollView.setSpacerHeight(this@FloatScrollTextView.height / 2)
        }
    }

    override fun initialize() {
        dragView = View(context).apply {
            setBackgroundResource(R.drawable.shap_radius_white_draging)
            visibility = View.GONE
        }
        controllerPanelViewFloat = FloatScrollTextControllerPanelView(context, scrollViewModel, object : ScrollTextControllerPanelView.RotationListener {
            override fun onRotationChanged(mirror: Boolean) {
                var screenWidth = DisplayUtils.getScreenWidth(App.appContext)
                val height = DisplayUtils.getScreenSize(App.appContext).y
                val shortSide = min(screenWidth, height)
                scaleImage?.setMirror(mirror)
                val scrollViewWidth: Int
                val scrollViewHeight: Int
                val x: Int
                // Mirrored, the window turns 270 degrees and becomes square with side
                // min(screenWidth - 50, 80% of the short side); on a 1080x2340 screen that is
                // min(1030, 864) = 864, and x is set to the display width.
                if (mirror) {
                    scaleImage?.rotation = 270f
                    (EasyFloat.getFloatView() as RotateLayout).setAngle(270)
                    screenWidth -= 50
                    val maxSize = (shortSide * 0.8).toInt()
                    scrollViewWidth = min(screenWidth, maxSize)
                    scrollViewHeight = min(scrollViewWidth, maxSize)
                    val layout = scrollViewModel.layout
                    val value = layout.value
                    value?.width = scrollViewWidth
                    value?.height = scrollViewHeight
                    layout.value = value
                    x = DimenUtils.getDisplayWidth(context)
                } else {
                    scaleImage?.rotation = 0f
                    (EasyFloat.getFloatView() as RotateLayout).setAngle(0)
                    // Unrotated on a 2340x1080 screen: maxSize 864, width min(2290, 864) = 864,
                    // height min(540, 864) = 540 and x (2340 - 864) / 2 = 738, which centers the
                    // window horizontally.
                    val maxSize = (shortSide * 0.8).toInt()
                    scrollViewWidth = min(screenWidth - 50, maxSize)
                    scrollViewHeight = min(height / 2, maxSize)
                    val layout = scrollViewModel.layout
                    val value = layout.value
                    value?.width = scrollViewWidth
                    value?.height = scrollViewHeight
                    layout.value = value
                    x = (screenWidth - scrollViewWidth) / 2
                }
                // Passing -1 for y leaves the window's vertical position as it is, while x and the
                // size change.
                EasyFloat.updateFloat(null, x, -1, scrollViewWidth, scrollViewHeight)
                // Stored after the window update, so the next resize uses the edge logic for the
                // new orientation.
                mirrored = mirror
            }
        })
    }

    override fun isAutoScroll(): Boolean {
        return true
    }

    // A touch on hidden controls shows them again for three seconds
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        // When the controls are hidden the first touch is consumed only to reveal them and never
        // reaches the buttons below.
        if (controllerPanelViewFloat.visibility == GONE) {
            controllerPanelViewFloat.visibility = VISIBLE
            closeButton?.visibility = VISIBLE
            restoreButton?.visibility = VISIBLE
            // Removing the pending message first restarts the three-second countdown instead of
            // queuing a second hide.
            hideHandler.removeMessages(HIDE_MESSAGE)
            hideHandler.sendEmptyMessageDelayed(HIDE_MESSAGE, 3000)
            return true
        }
        return super.onInterceptTouchEvent(event)
    }

    /**
     * Bridges the handle's gestures to the window: onScaleStart shows the overlay, onScale
     * resizes, and onScaleEnd restores dragging and the spacer.
     */
    class DragListener(
        private val image: ScaleImage,
        private val view: FloatScrollTextView
    ) : ScaleImage.ScaledListener {
        override fun onScaleStart() {
            view.dragView?.apply {
                visibility = View.VISIBLE
                if (background is GradientDrawable) {
                    (background as GradientDrawable).setStroke(6, view.scrollViewModel.config.value!!.textColor, 6f, 6f)
                }
            }

        }

        override fun onScaleEnd() {
            EasyFloat.dragEnable(true)
            view.dragView?.visibility = View.GONE

            // The spacer is recomputed from the resized window so it stays at half its height;
            // this throws if no float window shows.
            view.scrollView.setSpacerHeight(EasyFloat.getFloatView()!!.height / 2)
            image.requestLayout()
        }

        override fun onScale(deltaX: Float, deltaY: Float, event: MotionEvent, rawX: Float) {
            // Screen bounds used to cap the new size, with half the screen width as the minimum
            // for both sides.
            val screenWidth = DimenUtils.getDisplayWidth(image.context).toFloat()
            val screenHeight =
                (image.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.height.toFloat()
            val layout = view.scrollViewModel.layout.value
            layout?.apply {
                // Example on a 1080-wide, 2340-high screen: height 500 with deltaY -100 gives 400,
                // then max(400, 540) raises it to 540; growing beyond 2340 is capped at 2340.
                height = min(height + deltaY, screenHeight).toInt()
                val minSize = (screenWidth / 2.0f).toInt()
                height = max(height, minSize)
                // Turned off so the resize gesture does not move the window at the same time.
                EasyFloat.dragEnable(false)
                val x: Int
                val newWidth: Int

                // Mirrored, the new left edge comes from rawX and the right edge stays put:
                // with the layout at 100, width 800 and x 300, the new width is 100 + 800 - 300 =
                // 600. The width keeps the same minimum, and the left edge follows it.
                if (view.mirrored) {
                    val location = IntArray(2)
                    EasyFloat.getFloatView()!!.getLocationOnScreen(location)
                    newWidth = max(location[0] + width - rawX.toInt(), minSize)
                    x = location[0] + width - newWidth
                    width = newWidth
                } else {
                    // Unmirrored, the right edge follows the finger: width 800 with deltaX 400 on
                    // a 1080 screen gives min(1200, 1080) = 1080, and max(1080, 540) keeps it at
                    // 1080.
                    width = min(width + deltaX, screenWidth).toInt()
                    newWidth = max(width, minSize)
                    width = newWidth
                    // -1 keeps the window's x: only the size changes.
                    x = -1
                }
                // The window gets the clamped size first, then the same layout object is written
                // back to layout.value so the model holds the new size.
                EasyFloat.updateFloat(null, x, -1, newWidth, height)
                view.scrollViewModel.layout.value = layout
            }
        }
    }

}
