/*
 * Plays a recorded video file full screen and offers back, delete and save buttons over it.
 * onCreate builds the whole view tree in code and starts playback with a controller that does not
 * auto-hide. It then reads the file's metadata to find the displayed size, switches to landscape
 * for wide videos, and hands that size to the video view after layout. insertVideoToLocal copies
 * the file to the gallery on an IO coroutine behind a progress dialog and reports the result on
 * the main thread. The view model comes from a store that is kept in a global registry under a
 * fixed key.
 */
package com.pelberio.teleprompter.ui.page

import android.app.ProgressDialog
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.text.TextUtils
import android.util.Size
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.MediaController
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope

import com.pelberio.teleprompter.App
import com.pelberio.teleprompter.R
import com.pelberio.teleprompter.model.viewmodel.VMStore
import com.pelberio.teleprompter.ui.view.AdapterVideoView
import com.mikepenz.iconics.typeface.library.googlematerial.GoogleMaterial
import com.mikepenz.iconics.typeface.library.materialdesigniconic.MaterialDesignIconic

import app.listeners.SaveVideoClickListener
import app.listeners.DeleteVideoClickListener
import app.media.timer.MediaVideoModel
import app.media.timer.VMStoreRegistry
import app.media.timer.ViewModelFactoryProvider
import app.media.timer.ViewModelStoreProvider
import app.scrolltext.config.StyleOptionClickHandler
import app.util.IconUtils
import app.util.MediaSaver

import feature.RewardFeature

import base.BaseActivity

import reporting.ErrorReporter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.io.File

class AcVideoPreviewerPage : BaseActivity() {
  private lateinit var videoView: AdapterVideoView
  private lateinit var mediaController: MediaControllerAlwaysShow
  private lateinit var rootLayout: RelativeLayout
  lateinit var filePath: String
  /** ViewModel */
  val viewModel: MediaVideoModel by run {
    // 按 key 复用已有的 VMStore，没有则新建并登记
    val stores: HashMap<String, VMStore> = VMStoreRegistry.vmStores
    // The run block runs once, when the activity instance is constructed, so the registry lookup
    // happens before onCreate.
    val store: VMStore
    // Every instance of this page uses the "mediaVideoModel" key, so later instances reuse the
    // first store and the view model held in it instead of making fresh ones.
    if (stores.keys.contains("mediaVideoModel")) {
      store = stores["mediaVideoModel"]!!
    } else {
      store = VMStore()
      stores["mediaVideoModel"] = store
    }
    store.register(this)
    // ViewModelLazy only creates or fetches the MediaVideoModel on first access of viewModel, and
    // it does so from the shared store.
    ViewModelLazy(MediaVideoModel::class, ViewModelStoreProvider(store), ViewModelFactoryProvider())
  }

  inner class MediaControllerAlwaysShow(context: Context) : MediaController(context) {
    // 传入 0 让控制条一直显示
    override fun show(timeout: Int) {
      // MediaController's no-argument show() passes a default timeout into show(int), so this
      // override also catches that path; a timeout of 0 keeps the bar visible until hide() is
      // called.
      super.show(0)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    requestWindowFeature(Window.FEATURE_NO_TITLE)
    // AppCompat's form of the same request: the framework's alone leaves AppCompat's action bar.
    supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
    val view = window.getDecorView()
    WindowInsetsControllerCompat(window, view).hide(WindowInsetsCompat.Type.statusBars())
    rootLayout =
        RelativeLayout(this).apply {
          setBackgroundColor(Color.BLACK)
          layoutParams =
              RelativeLayout.LayoutParams(
                  RelativeLayout.LayoutParams.MATCH_PARENT,
                  RelativeLayout.LayoutParams.MATCH_PARENT,
              )
        }
    setContentView(rootLayout)
    videoView =
        AdapterVideoView(this).apply {
          layoutParams =
              RelativeLayout.LayoutParams(
                  RelativeLayout.LayoutParams.MATCH_PARENT,
                  RelativeLayout.LayoutParams.WRAP_CONTENT,
              ).apply {
                addRule(RelativeLayout.CENTER_IN_PARENT)
              }
        }
    rootLayout.addView(videoView)
    IconUtils.createIcon(
            context = this,
            icon = MaterialDesignIconic.Icon.gmi_arrow_back,
            sizeDp = 20,
            color = Color.WHITE,
        )
        .also {
          it.layoutParams =
              RelativeLayout.LayoutParams(
                  ViewGroup.LayoutParams.WRAP_CONTENT,
                  ViewGroup.LayoutParams.WRAP_CONTENT,
              ).apply {
                addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                addRule(RelativeLayout.ALIGN_PARENT_TOP)
                // Converts 15dp to pixels and rounds to the nearest pixel. For example, density
                // 2.0 gives 30.5, which becomes 30.
                val padding = (it.context.resources.displayMetrics.density * 15f + 0.5f).toInt()
                it.setPadding(padding, padding, padding, padding)
              }
        }
        .also { rootLayout.addView(it) }
        .apply { setOnClickListener(StyleOptionClickHandler(1, this@AcVideoPreviewerPage)) }
    val container =
        LinearLayout(this).apply {
          orientation = LinearLayout.HORIZONTAL
          layoutParams =
              RelativeLayout.LayoutParams(
                  RelativeLayout.LayoutParams.MATCH_PARENT,
                  RelativeLayout.LayoutParams.WRAP_CONTENT,
              ).apply {
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                // Lifts the button row 50dp above the bottom so it does not cover the
                // always-visible media controller bar.
                setMargins(0, 0, 0, (context.resources.displayMetrics.density * 50f + 0.5f).toInt())
              }
        }
    rootLayout.addView(container)
    // When "noDelete" is true the delete icon is left out, and the save icon's weight of 1 lets it
    // fill the whole row by itself.
    if (intent.getBooleanExtra("noDelete", false).not()) {
      IconUtils.createIcon(
              context = this,
              icon = GoogleMaterial.Icon.gmd_delete_forever,
              sizeDp = 30,
              color = Color.WHITE,
          )
          .also {
            it.layoutParams =
                LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                  weight = 1f
                }
          }
          .also { container.addView(it) }
          .apply { setOnClickListener(DeleteVideoClickListener(this, this@AcVideoPreviewerPage)) }
    }
    IconUtils.createIcon(
            context = this,
            icon = GoogleMaterial.Icon.gmd_save_alt,
            sizeDp = 30,
            color = Color.WHITE,
        )
        .also {
          it.layoutParams =
              LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                weight = 1f
              }
        }
        .also { container.addView(it) }
        .apply { setOnClickListener(SaveVideoClickListener(this, this@AcVideoPreviewerPage)) }
    // The activity requires a "path" extra; if it is absent, the !! throws and onCreate fails.
    filePath = intent.getStringExtra("path")!!
    mediaController = MediaControllerAlwaysShow(this)
    // The path is given to the video view and playback starts before the controller is bound to
    // its player and shown.
    videoView.setVideoPath(filePath)
    videoView.setMediaController(mediaController)
    videoView.start()
    mediaController.setMediaPlayer(videoView)
    mediaController.show()
    var videoSize =
        MediaMetadataRetriever().let { mmr ->
          try {
            // Every failure in this block falls to the catch: a bad source, a missing metadata key
            // hitting !!, or a non-numeric value.
            mmr.setDataSource(filePath)
            val width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
            val height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
            val rotation = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
            val videoWidth = Integer.parseInt(width!!)
            val videoHeight = Integer.parseInt(height!!)
            val videoRotation = Integer.parseInt(rotation!!)
            // 竖向旋转的视频需要交换宽高
            if (videoRotation == 90 || videoRotation == 270) Size(videoHeight, videoWidth)
            else Size(videoWidth, videoHeight)
          } catch (e: Exception) {
            e.printStackTrace()
            // The fallback ratio is 1, so the landscape check below does not fire and the layout
            // treats the video as square.
            Size(100, 100)
          } finally {
            // The retriever is released on both paths, after the Size value has already been
            // produced.
            mmr.release()
          }
        }
    // Landscape is requested only for videos wider than tall. For example, 1920x1080 gives 1.78 >
    // 1, while a rotated 1080x1920 gives 0.56 and stays as it is.
    if (videoSize.width.toFloat() / videoSize.height > 1 && requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
      requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
      // Posting defers the size update until the root layout has been attached and laid out.
      rootLayout.post {
        videoView.videoWidth = videoSize.width
        videoView.videoHeight = videoSize.height
        videoView.requestLayout()
      }
      // The return stops the same size update from being posted a second time below.
      return
    }
    rootLayout.post {
      videoView.videoWidth = videoSize.width
      videoView.videoHeight = videoSize.height
      videoView.requestLayout()
    }
  }

  override fun onResume() {
    super.onResume()
    // Resumes playback whenever the page returns to the foreground; on first launch this follows
    // the start() call in onCreate.
    videoView.start()
  }

  companion object {
    const val INITIAL_VALUE = 0

    @JvmStatic
    fun insertVideoToLocal(page: AcVideoPreviewerPage) {
      if (!App.Dependencies.getLimitService().canUseFeature(RewardFeature.DOWNLOAD)) {
        return
      }
      val loadingText: String = page.getString(R.string.loading)
      page.progressDialog = ProgressDialog(page).apply {
        setMessage(loadingText)
        setCancelable(false)
      }
      page.progressDialog?.show()

      try {
        // 1. 在 Activity 的生命周期协程作用域（lifecycleScope）中发起后台任务
        page.lifecycleScope.launch(Dispatchers.IO) {
          // The coroutine runs in the activity's lifecycleScope, so it is cancelled if the
          // activity is destroyed while saving.
          try {
            // 2. 在 IO 线程中执行耗时的 MediaSaver 操作
            val uri = MediaSaver.saveVideoToGallery(page.applicationContext, File(page.filePath))

            // 3. 切换回主线程进行 Toast 和 UI 更新
            withContext(Dispatchers.Main) {
              // Once the page is finishing or destroyed, the dialog is not dismissed and no Toast
              // appears.
              if (!page.isFinishing && !page.isDestroyed) {
                page.progressDialog?.dismiss() // 停止等待对话框
                // A save counts as successful only if MediaSaver returned a value that is neither
                // null nor empty.
                val resMsg =
                    if (uri != null && !TextUtils.isEmpty(uri)) R.string.save_success
                    else R.string.save_fail
                Toast.makeText(page.applicationContext, page.getString(resMsg), Toast.LENGTH_SHORT).show()
              }
            }
          } catch (e: Exception) {
            // 4. 捕获保存过程中的异常

            // 5. 确保切换回主线程并关闭等待对话框
            withContext(Dispatchers.Main) {
              if (!page.isFinishing && !page.isDestroyed) {
                page.progressDialog?.dismiss()
                Toast.makeText(
                        page.applicationContext,
                        page.getString(R.string.save_fail),
                        Toast.LENGTH_SHORT,
                    )
                    .show()
                // The report is sent only while the page is alive. It wraps the failure's message
                // with an "[insertVideoToLocal]" tag and passes on e's cause rather than e.
                ErrorReporter.getInstance()
                    .report(Exception("[insertVideoToLocal]:${e.message}", e.cause))
              }
            }
          }
        }
      } catch (e: Exception) {
        // 异常捕获：启动协程时抛出的异常
        page.progressDialog?.dismiss() // 确保异常跳出时关闭等待对话框
        // This path runs on the caller's thread and does not check whether the page is finishing.
        Toast.makeText(
                page.applicationContext,
                page.getString(R.string.save_fail),
                Toast.LENGTH_SHORT,
            )
            .show()
        ErrorReporter.getInstance()
            .report(Exception("[insertVideoToLocal]:${e.message}", e.cause))
      }
    }
  }
}
