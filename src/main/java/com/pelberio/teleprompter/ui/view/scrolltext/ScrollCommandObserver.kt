/*
 * Maps each command string to actions on the view's scroll view, on its countdown view and on the
 * view model's isEditing flag. Unknown strings and null match no branch of the when and do
 * nothing. Once skipCurrent is set, the next call is swallowed and clears the flag, so only
 * commands posted after registration take effect. Jumps during auto-scroll run as jobs launched in
 * the scroll view's coroutine scope; without auto-scroll the text is only animated.
 */
package com.pelberio.teleprompter.ui.view.scrolltext

import androidx.lifecycle.Observer
import app.scrolltext.panel.FallbackScrollJob
import app.scrolltext.panel.FastForwardScrollJob
import kotlinx.coroutines.launch

/**
 * Carries out the commands of the scroll text's command bus (the view model's text): the control
 * panels post their button tags there, and a tap on the text posts "play_arrow". isEditing holds
 * whether the prompt plays.
 */
class ScrollCommandObserver(private val view: AbstractScrollTextView) : Observer<String> {

    /**
     * Set while the observer is registered: observeForever hands over the bus's last command at
     * once, and that command was meant for an earlier view.
     */
    var skipCurrent = false

    override fun onChanged(command: String?) {
        if (skipCurrent) {
            skipCurrent = false
            return
        }
        val model = view.scrollViewModel
        val scrollView = view.scrollView
        when (command) {
            "play_arrow" -> {
                // A null or false flag counts as paused, so the first play_arrow on a fresh model
                // sets the flag to true and starts.
                val playing = model.isEditing.value != true
                model.isEditing.value = playing
                if (playing) {
                    // Auto-scroll views skip the countdown; the page counts down first and starts
                    // scrolling when the countdown ends.
                    if (view.isAutoScroll) {
                        scrollView.startAutoScroll()
                    } else {
                        view.countDownView.start()
                    }
                } else {
                    // Both the countdown and the scroll are stopped, so a pause takes effect
                    // whether or not the countdown has ended.
                    view.countDownView.finish()
                    scrollView.stopAutoScroll()
                }
            }
            "refresh" -> {
                view.countDownView.finish()
                scrollView.stopAutoScroll()
                // Both the view's own offset field and its real scrollY go back to 0, which puts
                // the text at its top. isEditing is left as it was.
                scrollView.scrollOffset = 0
                scrollView.scrollY = 0
            }
            // While the text scrolls, the jump pauses the scrolling and resumes it; otherwise the
            // text only moves.
            "fast_rewind" -> if (scrollView.autoScrolling) {
                scrollView.coroutineScope.launch { FallbackScrollJob(scrollView).execute() }
            } else {
                // A negative amount moves the text back by 200 and fast_forward moves it forward
                // by the same amount.
                scrollView.animateScrollBy(-200)
            }
            "fast_forward" -> if (scrollView.autoScrolling) {
                scrollView.coroutineScope.launch { FastForwardScrollJob(scrollView).execute() }
            } else {
                scrollView.animateScrollBy(200)
            }
        }
    }
}
