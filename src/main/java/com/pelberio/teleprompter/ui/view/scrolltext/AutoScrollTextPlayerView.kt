package com.pelberio.teleprompter.ui.view.scrolltext

import android.animation.ObjectAnimator
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.MutableLiveData
import app.scrolltext.model.ScrollTextConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.camera.support.CallbackRunnable
import app.media.timer.ScrollTextViewModel
import kotlin.math.abs

class AutoScrollTextPlayerView(textScrollModel: ScrollTextViewModel, _advancedMode: Boolean, context: Context?) : ScrollView(context, null, 0) {

    // Offset subtracted from the scroll position when working out the highlighted line
    private var initOffset = 0

    lateinit var textView: TextView
    private var styleConfig: ScrollTextConfig

    // Auto-scroll related fields
    var autoScrolling = false
        private set
    private var resumeAfterTouch = false
    @JvmField
    var autoScrollViewModel: ScrollTextViewModel

    // Command bus shared with the view model (its text)
    private val commandBus: MutableLiveData<String>

    // Scroll offset
    @JvmField
    var scrollOffset = 0

    // Scroll speed
    private var scrollSpeed = 30

    // Whether it's in advanced mode
    private var advancedMode: Boolean

    // Touch screen coordinates
    var touchX = 0f
    var touchY = 0f

    private var timestamp = 0L

    // Spacer above the text
    lateinit var headSpacer: View
    // Spacer below the text
    lateinit var tailSpacer: View
    // Coroutine scope
    val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    var autoScrollJob: Job? = null
    private var highlightLine = 0

    init {
        // Set the view model
        autoScrollViewModel = textScrollModel
        // In advanced mode the spacers take half of the layout height, otherwise half of the screen height
        advancedMode = _advancedMode
        commandBus = textScrollModel.text
        // Set the text style configuration
        styleConfig = textScrollModel.config.value!!

        // View size
        val playLayout = autoScrollViewModel.layout.value!!

        textView = TextView(this.context)
        textView.layoutParams = FrameLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, styleConfig.textSize.toFloat())
        textView.setTextColor(styleConfig.textColor)
        textView.text = styleConfig.content
        textView.gravity = Gravity.LEFT

        scrollSpeed = styleConfig.speed
        removeAllViews()
        // Spacers of half the height let the first line start at mid-screen and the last line
        // scroll up to it.
        val halfScreenHeight = (this.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.height / 2
        val playContentView = LinearLayout(this.context)
        playContentView.orientation = LinearLayout.VERTICAL
        val head = View(playContentView.context)
        headSpacer = head
        playContentView.addView(
            head,
            FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                if (advancedMode) playLayout.height / 2 else halfScreenHeight
            )
        )
        playContentView.addView(textView)
        val tail = View(playContentView.context)
        tailSpacer = tail
        playContentView.addView(
            tail,
            FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                if (advancedMode) playLayout.height / 2 else halfScreenHeight
            )
        )
        addView(playContentView)
        post(CallbackRunnable(6, this))
    }

    /**
     * Starts automatic scrolling
     */
    fun startAutoScroll() {
        // A view that is GONE never starts scrolling.
        if (visibility == GONE) {
            return
        }
        autoScrolling = true
        // Cancel a scroll job that is still running
        if (autoScrollJob?.isActive == true) {
            autoScrollJob?.cancel()
        }
        // The scrolling offset starts from where it currently is
        scrollOffset = scrollY
        autoScrollJob = coroutineScope.launch {
            var count = 0
            while (autoScrolling && isActive) {
                val speed = scrollSpeed
                // When the speed is less than 10, use a longer time interval
                val interval = if (speed < 10) 32 else 16
                var dy = 0
                if (speed < 10) {
                    // Slower speeds (less than 10) have a constant scroll amount, but the time interval changes
                    if (count % (30 - speed * 3) == 0) {
                        dy = 1
                    }
                } else {
                    // Higher speeds (10 or above) have a fixed time interval, but the scroll amount changes quadratically
                    val ratio = (speed - 10).toFloat() / 40
                    // Speed 10 gives 1 pixel per tick, speed 30 gives 0.25 * 14 + 1 = 4.5,
                    // truncated to 4, and speed 50 gives 15.
                    dy = (ratio * ratio * 14.0f + 1.0f).toInt()
                }
                if (dy > 0) {
                    scrollOffset += dy
                }
                count++
                delay(interval.toLong())
                // Read the position before scrollTo. ScrollView clamps scrollTo at its range, so
                // an unchanged position is the signal checked below.
                val previousScrollY = scrollY
                scrollTo(0, scrollOffset)
                // The position did not change: the end is reached, stop and return to the top
                if (previousScrollY == this@AutoScrollTextPlayerView.scrollY) {
                    // stopAutoScroll cancels this same job, but the reset lines below still run
                    // because nothing between them suspends. The loop then exits because
                    // autoScrolling is false.
                    delay(500)
                    autoScrollViewModel.isEditing.value = false
                    stopAutoScroll()
                    scrollOffset = 0
                    this@AutoScrollTextPlayerView.scrollY = 0
                }
                autoScrollViewModel.elapsedMillis = scrollOffset.toLong()
            }
        }
    }

    /**
     * Stops automatic scrolling
     */
    fun stopAutoScroll() {
        autoScrolling = false
        autoScrollJob?.cancel()
    }

    /**
     * Shows a changed config: the text, its size and colour, the speed and the highlight style.
     */
    fun applyConfig(config: ScrollTextConfig) {
        styleConfig = config
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.textSize.toFloat())
        textView.setTextColor(config.textColor)
        textView.text = config.content
        scrollSpeed = config.speed
        if (config.styleOn) {
            updateHighlight(true, scrollY.toLong())
        }
    }

    /**
     * Update highlight text
     */
    fun updateHighlight(isFirst: Boolean, time: Long) {
        var offsetY = time
        offsetY -= initOffset.toLong()
        if (textView == null) {
            return
        }
        val currentLineIndex: Int = (offsetY / textView.lineHeight).toInt()
        val layout = textView.layout ?: return
        // Rebuilding the spans is skipped while the line is unchanged, unless isFirst forces it.
        if (currentLineIndex == highlightLine && !isFirst) {
            return
        }
        highlightLine = currentLineIndex
        if (currentLineIndex < 0) {
            highlightLine = 0
        }
        val lineCount = layout.lineCount
        if (highlightLine > lineCount) {
            highlightLine = lineCount
        }
        // getLineStart returns a character offset into the text, not a pixel position.
        val lineTop = layout.getLineStart(highlightLine)
        val lineStart = layout.getLineStart(highlightLine)
        val content = SpannableStringBuilder(textView.text)
        val allSpan = ForegroundColorSpan(styleConfig.textColor)
        content.setSpan(allSpan, 0, content.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val beforeLineSpan = ForegroundColorSpan(
            ColorUtils.setAlphaComponent(styleConfig.textColor, 0x44)
        )
        // Prevent out-of-bounds exceptions
        var index = lineStart
        if (lineStart >= content.length) {
            index = content.length
        }
        // Every character before the highlighted line is dimmed to alpha 0x44, and the rest keeps
        // the full text colour from allSpan.
        content.setSpan(beforeLineSpan, 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = content
    }

    // Scrolling monitoring events
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // This also fires for the loop's own scrollTo calls, so the next tick continues from the
        // new position plus one pixel.
        scrollOffset = t + 1
        // elapsedMillis carries the scroll position in pixels, the same value the loop writes.
        autoScrollViewModel.elapsedMillis = t.toLong()
        // Update highlight
        if (styleConfig.styleOn) {
            updateHighlight(false, t.toLong())
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // While paused, use the default touch handling
        if (autoScrollViewModel.isCameraOn.value == true) {
            return super.onTouchEvent(ev)
        }

        // Continue from the current scroll position
        scrollOffset = scrollY
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // Record the touch position
                touchX = ev.x
                touchY = ev.y
                // If auto-scrolling, stop it for the duration of the touch
                if (autoScrolling) {
                    // Record interruption status
                    resumeAfterTouch = true
                    stopAutoScroll()
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // If the drag is too small, it's just a click
                if (abs(ev.x - touchX) < 10 && abs(ev.y - touchY) < 10) {
                    if (autoScrolling) {
                        stopAutoScroll()
                    }
                    commandBus.value = "play_arrow"
                } else if(resumeAfterTouch){
                    // Restore interruption
                    startAutoScroll()
                }

                // Clear the flag so a later drag that started while not scrolling does not restart
                // scrolling.
                resumeAfterTouch = false
            }
        }
        return super.onTouchEvent(ev)
    }

    // Smoothly scrolls by the given amount, never above the top
    fun animateScrollBy(delta: Int) {
        // The animation starts from the stored offset, not the live scrollY. Only the top is
        // clamped here, and the bottom is limited by ScrollView's own range.
        val from: Int = scrollOffset
        scrollOffset += delta
        if (scrollOffset < 0) {
            scrollOffset = 0
        }
        val animator =
            ObjectAnimator.ofInt(
                this,
                "scrollY",
                from,
                scrollOffset
            ).setDuration(500)
        animator.start()
    }

    /**
     * Both spacers receive the same new height, replacing their layout params.
     */
    fun setSpacerHeight(height: Int) {
        if (headSpacer != null) {
            headSpacer.layoutParams = LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,height
            )
        }

        if (tailSpacer != null) {
            tailSpacer.layoutParams = LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,height
            )
        }
    }

    fun setComposeView(composeView: Boolean) {
        advancedMode = composeView
    }

    fun setInitOffset(offset: Int) {
        initOffset = offset
    }

    companion object {
        const val DEFAULT_OFFSET = 0
    }
}
