package com.pelberio.teleprompter.ui.view.camera

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.util.Size
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.camera.camera2.interop.Camera2CameraInfo
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.DynamicRange
import androidx.camera.core.Preview
import androidx.camera.core.resolutionselector.AspectRatioStrategy
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.FallbackStrategy
import androidx.camera.video.Quality
import androidx.camera.video.QualitySelector
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner

import com.google.common.util.concurrent.ListenableFuture
import com.pelberio.teleprompter.R

import app.media.timer.MediaVideoModel

import reporting.ErrorReporter

/**
 * Hosts a full-size PreviewView. open() fetches the camera provider and binds preview and video
 * capture when that future completes.
 */
@SuppressLint("UnsafeOptInUsageError", "RestrictedApi")
class CameraXView : RelativeLayout {
    /** The recording in progress, if any; the page closes it when it leaves the foreground. */
    var recording: Recording? = null
    /**
     * Compared against CameraCharacteristics.LENS_FACING (0 = front). Binding may flip it between
     * 1 and 0, and the flipped value persists into later binds. A value of -1 fails requireLensFacing.
     */
    private var lensFacing: Int = CameraSelector.LENS_FACING_FRONT
    /** The bound video capture; its Recorder makes the recordings. */
    var videoCapture: VideoCapture<Recorder>? = null

    var cameraProvider: ProcessCameraProvider? = null
    private var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>? = null
    private val activity: Activity
    private val mediaVideoModel: MediaVideoModel
    private var cameraInfo: CameraInfo? = null
    private val previewView: PreviewView

    constructor(activity: Activity, mediaVideoModel: MediaVideoModel) : super(
        activity,
        null,
        0,
    ) {
        this.activity = activity
        this.mediaVideoModel = mediaVideoModel
        previewView = PreviewView(context)
        previewView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        previewView.scaleType = PreviewView.ScaleType.FILL_CENTER
        addView(previewView)
    }


    @SuppressLint("RestrictedApi")
    fun open() {
        visibility = View.VISIBLE
        try {
            // bindCamera runs on the executor from ContextCompat.getMainExecutor(activity), not
            // inside this try, so its failures are never caught here.
            cameraProviderFuture = ProcessCameraProvider.getInstance(activity).apply {
                addListener(Runnable { CameraXView.bindCamera(this, this@CameraXView) }, ContextCompat.getMainExecutor(activity))
            }
        } catch (e: Exception) {
            // The wrapper keeps e as its cause, so the report carries the original failure.
            val exception = Exception("[openCamera]:" + e.message, e)
            ErrorReporter.getInstance().report(exception)
            visibility = View.GONE
            try {
                visibility = View.GONE
                // This is nested in its own try so that a failure while releasing is only printed
                // and open() still returns normally.
                cameraProvider?.unbindAll()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 获取适合的视频分辨率
     */
    private fun getOptimalResolution(): Size {
        return if (isHighMemoryDevice()) {
            // 对于高内存设备，尝试720P
            Size(1280, 720)
        } else {
            // 对于低内存设备，使用480P
            Size(640, 480)
        }
    }

    private fun isHighMemoryDevice(): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        if (activityManager != null) {
            val memoryInfo = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memoryInfo)
            // totalMem is in bytes. For example, 4 GiB gives 4096 MB, which is over 3072 and
            // counts as high memory. Exactly 3072 MB does not. Without the service the result is
            // always false.
            val totalMemoryMB = memoryInfo.totalMem / (1024 * 1024)
            return totalMemoryMB > 3 * 1024 // 大于3GB认为是高内存设备
        }
        return false
    }

    companion object {
        private fun bindCamera(future: ListenableFuture<ProcessCameraProvider>, mCameraXView: CameraXView) {
            mCameraXView.cameraProvider =
                future.get()
            // Both the get() above and this !! sit outside the try, so a failure here skips both
            // the main and the fallback binding.
            val provider = mCameraXView.cameraProvider!!
            val activity = mCameraXView.activity
            val previewView = mCameraXView.previewView
            val resolution = AspectRatioStrategy.RATIO_4_3_FALLBACK_AUTO_STRATEGY


            try {
                provider.unbindAll()
                mCameraXView.getOptimalResolution()
                val dynamicResolution = AspectRatioStrategy.RATIO_16_9_FALLBACK_AUTO_STRATEGY
                val resolutionSelector = ResolutionSelector.Builder().setAspectRatioStrategy(dynamicResolution).build()

                val previewUseCase = Preview.Builder().setResolutionSelector(resolutionSelector).build()
                previewUseCase.setSurfaceProvider(previewView.surfaceProvider)

                // Choose the camera by requiring a lens facing
                var cameraSelector: CameraSelector
                // Camera lookup order: the requested lens, then the opposite one (1 and 0 swap),
                // then the default back camera selector with the first listed camera. If no camera
                // exists at all, it throws. Any exception inside this block also drops straight to
                // the default selector.
                try {
                    // 获取相机信息并验证
                    cameraSelector = CameraSelector.Builder().requireLensFacing(mCameraXView.lensFacing).build()

                    // 验证相机是否存在
                    mCameraXView.cameraInfo = provider.availableCameraInfos
                        .firstOrNull {
                            Camera2CameraInfo.from(it).getCameraCharacteristic(CameraCharacteristics.LENS_FACING) == mCameraXView.lensFacing
                        }

                    if (mCameraXView.cameraInfo == null) {
                        // 如果指定的摄像头不可用，尝试另一个
                        mCameraXView.lensFacing =
                            if (mCameraXView.lensFacing == CameraSelector.LENS_FACING_BACK) CameraSelector.LENS_FACING_FRONT else CameraSelector.LENS_FACING_BACK
                        cameraSelector = CameraSelector.Builder().requireLensFacing(mCameraXView.lensFacing).build()

                        mCameraXView.cameraInfo = provider.availableCameraInfos
                            .firstOrNull {
                                Camera2CameraInfo.from(it).getCameraCharacteristic(CameraCharacteristics.LENS_FACING) == mCameraXView.lensFacing
                            }
                    }

                    // 如果仍然没有找到可用摄像头，使用默认选择器
                    if (mCameraXView.cameraInfo == null) {
                        cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
                        mCameraXView.cameraInfo = provider.availableCameraInfos.firstOrNull()
                        if (mCameraXView.cameraInfo == null) {
                            // Thrown to the outer catch, which retries using the lensFacing
                            // selector with basic settings.
                            throw IllegalStateException("设备没有可用的相机")
                        }
                    }
                } catch (e: Exception) {
                    "获取相机信息失败: ${e.message}"
                    cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
                    mCameraXView.cameraInfo = provider.availableCameraInfos.firstOrNull()
                    if (mCameraXView.cameraInfo == null) {
                        throw IllegalStateException("设备没有可用的相机")
                    }
                }

                val cameraInfo =
                    mCameraXView.cameraInfo!!


                val videoCapabilities = Recorder.getVideoCapabilities(cameraInfo)
                val supportedQualities = videoCapabilities.getSupportedQualities(DynamicRange.SDR)

                val allList = listOf(
                    Quality.UHD,
                    Quality.FHD,
                    Quality.HD,
                    Quality.SD,
                )
                // hasList keeps the order of allList, filtered to the entries that
                // videoCapabilities reports as supported.
                val hasList = arrayListOf<Quality>()
                allList.forEach {
                    if (supportedQualities.contains(it)) {
                        hasList.add(it)
                    }
                }

                // Prefer HD on high-memory devices, otherwise the first supported entry
                val qualitySelector = if (hasList.isNotEmpty()) {
                    val selected: Quality = if (mCameraXView.isHighMemoryDevice() && hasList.contains(Quality.HD)) {
                        hasList.find { it == Quality.HD } ?: hasList.first()
                    } else {
                        hasList.first()
                    }
                    QualitySelector.from(selected)
                } else {
                    // No supported entry was found, so SD then HD, falling back to the nearest
                    // quality, is asked for instead.
                    QualitySelector.fromOrderedList(listOf(Quality.SD, Quality.HD), FallbackStrategy.lowerQualityOrHigherThan(Quality.SD))
                }

                val recorder = Recorder.Builder().setQualitySelector(qualitySelector).build()
                val videoCapture = VideoCapture.withOutput(recorder)
                // Stored before binding, so the field holds this capture even if bindToLifecycle
                // throws.
                mCameraXView.videoCapture = videoCapture
                "lensFacing ${mCameraXView.lensFacing}"
                provider.bindToLifecycle(activity as LifecycleOwner, cameraSelector, videoCapture, previewUseCase)

            } catch (e: Exception) {
                "相机绑定失败: ${e.message}"
                // 降级到基础配置
                try {
                    // The fallback uses the 4:3 strategy and quality SD only. It skips the
                    // default-selector step and keeps any lens flip made above. On success it
                    // shows the compatibility toast; on failure it shows a long toast and reports
                    // e2.
                    val resolutionSelector = ResolutionSelector.Builder().setAspectRatioStrategy(resolution).build()
                    val previewUseCase = Preview.Builder().setResolutionSelector(resolutionSelector).build()
                    previewUseCase.setSurfaceProvider(previewView.surfaceProvider)

                    val cameraSelector = CameraSelector.Builder().requireLensFacing(mCameraXView.lensFacing).build()

                    val qualitySelector = QualitySelector.from(Quality.SD)
                    val recorder = Recorder.Builder().setQualitySelector(qualitySelector).build()
                    val videoCapture = VideoCapture.withOutput(recorder)
                    mCameraXView.videoCapture = videoCapture

                    provider.bindToLifecycle(activity as LifecycleOwner, cameraSelector, videoCapture, previewUseCase)
                    Toast.makeText(mCameraXView.context, mCameraXView.context.getString(R.string.camera_compatibility_mode), Toast.LENGTH_SHORT).show()
                } catch (e2: Exception) {
                    "降级绑定也失败: ${e2.message}"
                    Toast.makeText(mCameraXView.context, mCameraXView.context.getString(R.string.camera_init_failed), Toast.LENGTH_LONG).show()
                    ErrorReporter.getInstance().report(e2)
                }
            }
        }

    }

}
