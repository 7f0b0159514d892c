package app.listeners

import androidx.core.content.ContextCompat
import com.lzf.easyfloat.EasyFloat
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.utils.colorInt
import com.pelberio.teleprompter.R
import com.pelberio.teleprompter.ui.page.AcPromptPlayPage
import com.pelberio.teleprompter.ui.view.camera.ComposeRecordBtn

class RecordButtonListener(private val page: AcPromptPlayPage) :
	ComposeRecordBtn.RecordButtonListener {
	override fun onRecordStart() {
	}

	override fun onResume() {
		// True while the floating prompt window is shown.
		val autoScrollOn = EasyFloat.isShow()
		if(autoScrollOn){
			page.scrollViewModel.isEditing.value = true
			page.scrollViewModel.scrollTextView?.scrollView?.startAutoScroll()
			val btnRecord = page.recordControllerView.btnRecord
			// callbackSent is set only when a listener exists, so onRecordStart fires at most
			// once and is retried on a later resume if no listener was set.
			if (btnRecord.recordState == 2 && !btnRecord.callbackSent) {
				btnRecord.listener?.let {
					it.onRecordStart()
					btnRecord.callbackSent = true
				}
			}
		}else{
			page.scrollTextView.countDownView.start()
		}
		// While playing, the icon is disabled and tinted colorC8. onPause re-enables it and tints
		// it white.
		page.promptPanelView.run {
			iconView.isClickable = false
			val tintColor = ContextCompat.getColor(context, R.color.colorC8)
			val drawable = iconView.drawable
			// Only Iconics drawables are retinted.
			if (drawable is IconicsDrawable) {
				drawable.apply { colorInt = tintColor }
			}
		}
	}

	override fun onPause() {
		// True while the floating prompt window is shown.
		val autoScrollOn = EasyFloat.isShow()
		if(autoScrollOn){
			page.scrollViewModel.isEditing.value = false
			page.scrollViewModel.scrollTextView?.scrollView?.stopAutoScroll()
		}else{
			page.scrollTextView.scrollView.stopAutoScroll()
		}
		page.promptPanelView.run {
			iconView.isClickable = true
			val tintColor = ContextCompat.getColor(context, R.color.white)
			val drawable = iconView.drawable
			if (drawable is IconicsDrawable) {
				drawable.apply { colorInt = tintColor }
			}
		}
	}

}
