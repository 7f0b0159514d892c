/*
 * Handles a button tap by checking whether this app's process is in the foreground. If it is, the
 * tap opens the home screen. If it is not, the tap relaunches the app's launch activity and passes
 * the scroll view's current file name and content as extras.
 */
package app.scrolltext.panel

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.pelberio.teleprompter.ui.view.scrolltext.FloatScrollTextView

class ReturnHomeClickListener(private val button: ImageView, private val scrollView: FloatScrollTextView) : View.OnClickListener {
    override fun onClick(v: View?) {
        val context = button.context
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val packageName = context.applicationInfo.packageName
        var isForeground = false

        // isForeground becomes true only when a process with this package name (case-insensitive)
        // reports foreground importance.
        activityManager.runningAppProcesses?.find { packageName.equals(it.processName, ignoreCase = true) && it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND }?.also {
                isForeground = true
            }
        // Foreground case: the home screen is started, so no state from the scroll view is passed
        // anywhere.
        if (isForeground) {
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_HOME)
            button.context.startActivity(intent)
        } else {
            val packageManager = button.context.packageManager
            // If the package has no launch intent, the tap does nothing.
            val intent = packageManager.getLaunchIntentForPackage(button.context.packageName) ?: return
            val config = scrollView.scrollViewModel.config.value
            // Extras are attached only when the view model's config currently holds a value;
            // otherwise the app is launched without file data.
            if (config != null) {
                intent.putExtra("fileName", config.fileName)
                intent.putExtra("fileContent", config.content)
            }
            button.context.startActivity(intent)
        }
    }
}
