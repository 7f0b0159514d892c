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

import androidx.camera.extensions.ExtensionsManager
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.lifecycle.LifecycleOwner

import be.m_2

import c0.d0_2
import c0.f1_2
import c0.g1_2
import c0.j1_2
import c0.o2
import c0.p2_2
import c0.t1_2
import c0.v1_2

import com.pelberio.teleprompter.R
import com.google.android.gms.internal.ads.lg2

import h0.b_2

import java.util.LinkedHashSet

import k9.a_2

import app.media.timer.MediaVideoModel

import r0.e
import r0.g0_2
import r0.l0_2
import r0.m0_2
import r0.r_2
import r0.u0_2
import r0.v_2
import r0.y_2

import y.d_2

import z.n_2
import z.o_2
import z.p0_2
import z.q_2
import z.z_2

/**
 * Hosts a full-size PreviewView. open() fetches the camera provider and binds preview and video
 * capture when that future completes.
 */
@SuppressLint("UnsafeOptInUsageError", "RestrictedApi")
class CameraXView : RelativeLayout {
    private var previewUseCase: m0_2? = null
    /**
     * Compared against CameraCharacteristics.LENS_FACING. Binding may flip it between 1 and 0, and
     * the flipped value persists into later binds. A value of -1 fails the check in l7.a_2.o.
     */
    private var lensFacing: Int = 0
    private var useCaseGroup: u0_2<g0_2>? = null

    private var cameraProvider: ProcessCameraProvider? = null
    private var cameraProviderFuture: b_2? = null
    private val activity: Activity
    private val mediaVideoModel: MediaVideoModel
    private var cameraInfo: o_2? = null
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
            // bindCamera runs on the executor from s1.a_2.d(activity), not inside this try, so its
            // failures are never caught here.
            cameraProviderFuture = ProcessCameraProvider.getInstance(activity).apply {
                c(Runnable { CameraXView.bindCamera(this, this@CameraXView) }, s1.a_2.d(activity))
            }
        } catch (e: Exception) {
            // The wrapper takes e.cause, so the recorded exception's cause is the original's cause
            // rather than e itself.
            val exception = Exception("[openCamera]:" + e.message, e.cause)
            v9.e.a().b(exception)
            visibility = View.GONE
            try {
                visibility = View.GONE
                // This is nested in its own try so that a failure while releasing is only printed
                // and open() still returns normally.
                cameraProvider?.e()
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
        private fun bindCamera(future: a_2, mCameraXView: CameraXView) {
            val captureMode = p2_2.b_2.VIDEO_CAPTURE
            val extensionsManager: ExtensionsManager =
                future.get() as ExtensionsManager
            // Both the cast above and this !! sit outside the try, so a failure here skips both
            // the main and the fallback binding.
            val provider = mCameraXView.cameraProvider!!
            val activity = mCameraXView.activity
            val previewView = mCameraXView.previewView
            val resolution = lg2.s


            try {
                provider.e()
                mCameraXView.getOptimalResolution()
                val dynamicResolution = lg2.t
                val resolutionSelector = o0.a_2(dynamicResolution, null, null, 0)

                val previewConfig = p0_2.a_2().a
                previewConfig.P(g1_2.n, resolutionSelector)
                val previewUseCaseConfig = v1_2(t1_2.L(previewConfig))
                f1_2.f(previewUseCaseConfig)
                val previewUseCase = p0_2(previewUseCaseConfig)
                previewUseCase.F(previewView.surfaceProvider)

                // Choose the camera by requiring a lens facing
                var cameraSelector: q_2
                // Camera lookup order: the requested lens, then the opposite one (1 and 0 swap),
                // then the default selector q_2.c with the first listed camera. If no camera
                // exists at all, it throws. Any exception inside this block also drops straight to
                // q_2.c.
                try {
                    // 获取相机信息并验证
                    cameraSelector = q_2(
                        LinkedHashSet<n_2>().apply {
                            l7.a_2.o(
                                "The specified lens facing is invalid.",
                                mCameraXView.lensFacing != -1
                            )
                            add(j1_2(mCameraXView.lensFacing))
                        }
                    )

                    // 验证相机是否存在
                    mCameraXView.cameraInfo = provider.b()
                        .firstOrNull {
                            d_2.a(it).a.b.a(CameraCharacteristics.LENS_FACING) == mCameraXView.lensFacing
                        }

                    if (mCameraXView.cameraInfo == null) {
                        // 如果指定的摄像头不可用，尝试另一个
                        mCameraXView.lensFacing =
                            if (mCameraXView.lensFacing == 1) 0 else 1
                        cameraSelector = q_2(
                            LinkedHashSet<n_2>().apply {
                                l7.a_2.o(
                                    "The specified lens facing is invalid.",
                                    mCameraXView.lensFacing != -1
                                )
                                add(j1_2(mCameraXView.lensFacing))
                            }
                        )

                        mCameraXView.cameraInfo = provider.b()
                            .firstOrNull {
                                d_2.a(it).a.b.a(CameraCharacteristics.LENS_FACING) == mCameraXView.lensFacing
                            }
                    }

                    // 如果仍然没有找到可用摄像头，使用默认选择器
                    if (mCameraXView.cameraInfo == null) {
                        cameraSelector = q_2.c
                        mCameraXView.cameraInfo = provider.b().firstOrNull()
                        if (mCameraXView.cameraInfo == null) {
                            // Thrown to the outer catch, which retries using the lensFacing
                            // selector with basic settings.
                            throw IllegalStateException("设备没有可用的相机")
                        }
                    }
                } catch (e: Exception) {
                    "获取相机信息失败: ${e.message}"
                    cameraSelector = q_2.c
                    mCameraXView.cameraInfo = provider.b().firstOrNull()
                    if (mCameraXView.cameraInfo == null) {
                        throw IllegalStateException("设备没有可用的相机")
                    }
                }

                val cameraInfo =
                    mCameraXView.cameraInfo!!


                // The cast requires the selected camera info to be a d0_2, otherwise it throws
                // into the fallback path.
                val videoCapabilities = l0_2(cameraInfo as d0_2)
                val supportedDynamicRanges = videoCapabilities.c(z_2.d)

                val allList = listOf(
                    v_2.d,
                    v_2.c,
                    v_2.b,
                    v_2.a,
                )
                // hasList keeps the order of allList, filtered to the entries that
                // videoCapabilities reports as supported.
                val hasList = arrayListOf<v_2>()
                allList.forEach {
                    if (supportedDynamicRanges.contains(it)) {
                        hasList.add(it)
                    }
                }

                // Prefer v_2.b on high-memory devices, otherwise the first supported entry
                val qualitySelector = if (hasList.isNotEmpty()) {
                    val selected: v_2 = if (mCameraXView.isHighMemoryDevice() && hasList.contains(v_2.b)) {
                        hasList.find { it == v_2.b } ?: m_2.I(hasList)
                    } else {
                        m_2.I(hasList)
                    }
                    y_2.a(selected)
                } else {
                    // No supported entry was found, so a list of v_2.a and v_2.b plus e(v_2.a, 3)
                    // is passed to y_2.b instead.
                    y_2.b(androidx.activity.o_2.r(v_2.a, v_2.b), e(v_2.a, 3))
                }

                val recorder = g0_2(
                    r_2.a().also { builder ->
                        builder.a(b0.d0_2(1, qualitySelector))
                    }.c(),
                    g0_2.g0,
                    g0_2.g0
                )
                val videoCaptureConfig = u0_2.b_2(recorder).a
                videoCaptureConfig.P(o2.y, captureMode)
                val useCaseGroup = u0_2<g0_2>(s0.a_2(t1_2.L(videoCaptureConfig)))
                // Stored before binding, so the field holds this group even if bindToLifecycle
                // throws.
                mCameraXView.useCaseGroup = useCaseGroup
                "lensFacing ${mCameraXView.lensFacing}"
                provider.bindToLifecycle(activity as LifecycleOwner, cameraSelector, useCaseGroup, previewUseCase)

            } catch (e: Exception) {
                "相机绑定失败: ${e.message}"
                // 降级到基础配置
                try {
                    // The fallback uses resolution lg2.s and quality v_2.a only. It skips the
                    // default-selector step and keeps any lens flip made above. On success it
                    // shows the compatibility toast; on failure it shows a long toast and reports
                    // e2.
                    val resolutionSelector = o0.a_2(resolution, null, null, 0)
                    val previewConfig = p0_2.a_2().a
                    previewConfig.P(g1_2.n, resolutionSelector)
                    val previewUseCaseConfig = v1_2(t1_2.L(previewConfig))
                    f1_2.f(previewUseCaseConfig)
                    val previewUseCase = p0_2(previewUseCaseConfig)
                    previewUseCase.F(previewView.surfaceProvider)

                    val cameraSelector = q_2(
                        LinkedHashSet<n_2>().apply {
                            l7.a_2.o(
                                "The specified lens facing is invalid.",
                                mCameraXView.lensFacing != -1
                            )
                            add(j1_2(mCameraXView.lensFacing))
                        }
                    )

                    val qualitySelector = y_2.a(v_2.a)
                    val recorder = g0_2(
                        r_2.a().also { builder ->
                            builder.a(b0.d0_2(1, qualitySelector))
                        }.c(),
                        g0_2.g0,
                        g0_2.g0
                    )
                    val videoCaptureConfig = u0_2.b_2(recorder).a
                    videoCaptureConfig.P(o2.y, captureMode)
                    val useCaseGroup = u0_2<g0_2>(s0.a_2(t1_2.L(videoCaptureConfig)))
                    mCameraXView.useCaseGroup = useCaseGroup

                    provider.bindToLifecycle(activity as LifecycleOwner, cameraSelector, useCaseGroup, previewUseCase)
                    Toast.makeText(mCameraXView.context, mCameraXView.context.getString(R.string.camera_compatibility_mode), Toast.LENGTH_SHORT).show()
                } catch (e2: Exception) {
                    "降级绑定也失败: ${e2.message}"
                    Toast.makeText(mCameraXView.context, mCameraXView.context.getString(R.string.camera_init_failed), Toast.LENGTH_LONG).show()
                    v9.e.a().b(e2)
                }
            }
        }

    }

}
