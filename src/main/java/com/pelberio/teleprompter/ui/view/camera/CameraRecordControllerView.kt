/*
 * Lays out the time, record button and finish icon, and routes the button's events. A start opens
 * a CameraX recording to a new file, a pause stops it, and the Finalize event turns the saved file
 * into a VideoClip in the model. Finish either combines at once or sets combineWhenSaved so that
 * onRecordEvent combines after the last clip lands. The context must be a LifecycleOwner.
 */
package com.pelberio.teleprompter.ui.view.camera

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.VideoRecordEvent
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.media.timer.MediaVideoModel
import app.media.timer.StartTimeCoroutine
import app.util.IconUtils
import com.mikepenz.iconics.typeface.library.googlematerial.GoogleMaterial
import com.pelberio.teleprompter.App
import com.pelberio.teleprompter.R
import kotlinx.coroutines.launch
import model.VideoClip
import java.io.File
import java.util.LinkedList

/**
 * The record controls shown over the camera preview: the elapsed time of all clips, the record
 * button and the finish action. Each start or resume of the button records one clip into the
 * app's video folder; each pause ends it and adds it to MediaVideoModel.segments. Finish ends a
 * running clip and combines the clips into one video.
 */
class CameraRecordControllerView(
    context: Context,
    screenHorizontal: Boolean,
    @JvmField val mediaVideoModel: MediaVideoModel,
    private val cameraXView: CameraXView,
) : LinearLayout(context) {
    val btnRecord: ComposeRecordBtn = ComposeRecordBtn(context)
    private val timeView: TextView = TextView(context)
    private var pageListener: ComposeRecordBtn.RecordButtonListener? = null
    /** Set when finish ends a running clip: the combine starts once that clip is saved. */
    private var combineWhenSaved = false

    init {
        // A column when the screen is horizontal, a row otherwise.
        orientation = if (screenHorizontal) VERTICAL else HORIZONTAL
        gravity = Gravity.CENTER
        setBackgroundColor(0x66000000)
        val padding = (8 * resources.displayMetrics.density + 0.5f).toInt()
        setPadding(padding, padding, padding, padding)

        timeView.setTextColor(Color.WHITE)
        timeView.textSize = 16f
        timeView.text = mediaVideoModel.formattedElapsed
        addView(timeView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))

        val buttonSize = (64 * resources.displayMetrics.density + 0.5f).toInt()
        val buttonParams = LayoutParams(buttonSize, buttonSize)
        buttonParams.setMargins(padding, padding, padding, padding)
        addView(btnRecord, buttonParams)

        val finishView = IconUtils.createIcon(context, GoogleMaterial.Icon.gmd_done, 30, ContextCompat.getColor(context, R.color.white))
        finishView.setOnClickListener { finish() }
        addView(finishView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))

        // The button's own listener records the clips and passes every event on to the page's.
        btnRecord.listener = object : ComposeRecordBtn.RecordButtonListener {
            override fun onRecordStart() {
                startClip()
                pageListener?.onRecordStart()
            }

            // Resume only forwards the event; no clip is started here.
            override fun onResume() {
                pageListener?.onResume()
            }

            override fun onPause() {
                stopClip()
                pageListener?.onPause()
            }
        }

        // The cast throws ClassCastException if the view is built with a context that is not a
        // LifecycleOwner.
        val owner = context as LifecycleOwner
        mediaVideoModel.elapsedOffset.observe(owner, Observer { showElapsed() })
        mediaVideoModel.segments.observe(owner, Observer { showElapsed() })
    }

    fun setRecordClick(listener: ComposeRecordBtn.RecordButtonListener) {
        pageListener = listener
    }

    private fun showElapsed() {
        // Until the first offset is set, the text is not refreshed.
        val offset = mediaVideoModel.elapsedOffset.value ?: return
        timeView.text = mediaVideoModel.formattedElapsed
        if (btnRecord.isRecording) {
            // Seconds within the current minute: clips totalling 65000 ms plus an offset of 3000
            // ms give 68 s, so the progress is 8.
            btnRecord.recordProgress.progress = (((mediaVideoModel.totalDurationMillis + offset) / 1000) % 60).toInt()
        }
    }

    /** Starts one clip on the bound camera; without a bound video capture nothing is recorded. */
    private fun startClip() {
        // This return skips the recording, but onRecordStart still reaches the page listener.
        val videoCapture = cameraXView.videoCapture ?: return
        val folder = File(App.Dependencies.getAppContext().filesDir, "video_cache_folder")
        if (!folder.exists()) {
            folder.mkdirs()
        }
        val file = File(folder, "recording-${System.currentTimeMillis()}.mp4")
        val recorder = videoCapture.output
        mediaVideoModel.recorder = recorder
        var pending = recorder.prepareRecording(context, FileOutputOptions.Builder(file).build())
        // Without the audio permission the clip is recorded without sound rather than failing.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            pending = pending.withAudioEnabled()
        }
        mediaVideoModel.elapsedOffset.value = 0L
        cameraXView.recording = pending.start(ContextCompat.getMainExecutor(context)) { event -> onRecordEvent(event) }
        // Any earlier timer job is cancelled first, so only one job updates elapsedOffset. The new
        // job also ends with the page's lifecycle.
        mediaVideoModel.job?.cancel(null)
        mediaVideoModel.job = (context as LifecycleOwner).lifecycleScope.launch {
            StartTimeCoroutine(mediaVideoModel).run(this)
        }
    }

    private fun stopClip() {
        mediaVideoModel.job?.cancel(null)
        // stop() returns before the file is final. The clip is added later from the Finalize
        // event, so the recording reference can be dropped here.
        cameraXView.recording?.stop()
        cameraXView.recording = null
    }

    /** A finished recording whose file holds data becomes a clip with its recorded length. */
    fun onRecordEvent(event: VideoRecordEvent) {
        // All other event types are ignored.
        if (event !is VideoRecordEvent.Finalize) {
            return
        }
        val file = (event.outputOptions as FileOutputOptions).file
        if (file.exists() && file.length() > 0) {
            // Nanoseconds become milliseconds, so 2_500_000_000 ns gives 2500 ms. Empty or missing
            // files are not added.
            addClip(VideoClip(file.absolutePath, event.recordingStats.recordedDurationNanos / 1_000_000))
        }
        // The pending combine runs even when the last file was empty, using the clips saved before
        // it.
        if (combineWhenSaved) {
            combineWhenSaved = false
            combine()
        }
    }

    private fun addClip(clip: VideoClip) {
        val clips = mediaVideoModel.segments.value ?: LinkedList()
        clips.add(clip)
        // The offset is zeroed before the new list is published, and each assignment triggers
        // showElapsed through the observers set up in init.
        mediaVideoModel.elapsedOffset.value = 0L
        mediaVideoModel.segments.value = clips
    }

    /** The finish action: ends the record session, then combines the clips. */
    fun finish() {
        // A running clip has to be finalised before combining, so the combine is left to
        // onRecordEvent.
        if (btnRecord.isRecording && cameraXView.recording != null) {
            combineWhenSaved = true
            btnRecord.stopRecord()
            return
        }
        // With no clip recording, stopRecord still runs and the clips are combined at once.
        btnRecord.stopRecord()
        combine()
    }

    private fun combine() {
        val clips = mediaVideoModel.segments.value
        if (clips.isNullOrEmpty()) {
            return
        }
        mediaVideoModel.combiner(context)
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
