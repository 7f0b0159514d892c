/*
 * Stops any running automatic scroll, scrolls the text back by 200 with an animated scroll, and
 * resumes automatic scrolling 510 ms later.
 */
package app.scrolltext.panel

import com.pelberio.teleprompter.ui.view.scrolltext.AutoScrollTextPlayerView
import kotlinx.coroutines.delay

class FallbackScrollJob(private val view: AutoScrollTextPlayerView) {

    suspend fun execute() {
        view.autoScrollJob?.cancel()
        view.stopAutoScroll()
        view.animateScrollBy(-200)
        delay(510)
        view.startAutoScroll()
    }
}
