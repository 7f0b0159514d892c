package app.listeners2

import a2.n_2
import com.pelberio.teleprompter.R
import com.pelberio.teleprompter.ui.page.AcPromptPlayPage
import com.pelberio.teleprompter.ui.view.camera.ComposeRecordBtn
import ob.f_2
import s1.a_2
import ub.e

class RecordButtonListener(private val page: AcPromptPlayPage) :
	ComposeRecordBtn.RecordButtonListener {
	override fun onRecordStart() {
	}

	override fun onResume() {
		// True while the floating prompt window is shown.
		val autoScrollOn = f_2.b(null)?.b?.isShow ?: false
		if(autoScrollOn){
			page.scrollViewModel.isPlaying.value = true
			page.scrollViewModel.scrollTextView?.scrollView?.startAutoScroll()
			val btnRecord = page.recordControllerView.btnRecord
			// isRecordStarted is set only when a listener exists, so onRecordStart fires at most
			// once and is retried on a later resume if no listener was set.
			if (btnRecord.state == 2 && !btnRecord.isRecordStarted) {
				btnRecord.listener?.let {
					it.onRecordStart()
					btnRecord.isRecordStarted = true
				}
			}
		}else{
			page.scrollTextView.countDownView.stop()
		}
		// While playing, the icon is disabled and tinted colorC8. onPause re-enables it and tints
		// it white.
		page.promptPanelView.run {
			iconView.isClickable = false
			val t = a_2.b(context, R.color.colorC8)
			val drawable = iconView.drawable
			// Only drawables of type e are retinted. n is cleared for the tint and set again
			// afterwards, with a redraw after each change.
			if (drawable is e) {
				drawable.n = false
				drawable.invalidateSelf()
				n_2.y(drawable, t)
				drawable.n = true
				drawable.invalidateSelf()
				drawable.invalidateSelf()
			}
		}
	}

	override fun onPause() {
		// True while the floating prompt window is shown.
		val autoScrollOn = f_2.b(null)?.b?.isShow ?: false
		if(autoScrollOn){
			page.scrollViewModel.isPlaying.value = false
			page.scrollViewModel.scrollTextView?.scrollView?.stopAutoScroll()
		}else{
			page.scrollTextView.scrollView.stopAutoScroll()
		}
		page.promptPanelView.run {
			iconView.isClickable = true
			val t = a_2.b(context, R.color.white)
			val drawable = iconView.drawable
			if (drawable is e) {
				drawable.n = false
				drawable.invalidateSelf()
				n_2.y(drawable, t)
				drawable.n = true
				drawable.invalidateSelf()
				drawable.invalidateSelf()
			}
		}
	}

}
