/*
 * Asks once for a request's runtime permissions and reports each permission's grant state, and
 * whether all were granted, to a callback found in PermissionCallback.callbacks under the
 * request's key. A request passed before attachment is stored and replayed from onCreate, and an
 * AppPermissionActivity host is finished after the result.
 */
package app.permission.fragment

import android.app.Fragment
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import app.permission.callback.PermissionCallback
import app.permission.request.PermissionRequest
import com.july.studio.andpermissions.ui.AppPermissionActivity

class PermissionFragment: Fragment() {
	/**
	 * Guards against a second system request, such as when onCreate replays a request that was
	 * already sent.
	 */
	private var requested = false
	private val requestCode = 999
	private var request: PermissionRequest? = null
	private var callback: PermissionCallback? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		request?.let {
			requestPermissionsIfNeeded(it)

		}
	}

	fun requestPermissionsIfNeeded(request: PermissionRequest){
		this.request = request

		if (activity != null && !requested) {
			requested = true

			request.let { request ->
				callback = request.callbackKey?.let { PermissionCallback.callbacks[it] }
				// Below API 23 nothing is requested, so no result ever reaches the callback.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					request.permissions!!.toTypedArray().apply {
						requestPermissions(this, requestCode)
					}
				}
			}
		}
	}
	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		if (requestCode == this.requestCode) {
			val grants = mutableMapOf<String, Boolean>()
			var isAllGranted = true
			permissions.forEach {
				// Each result is read at the first position of that permission name in the array.
				val granted = grantResults[permissions.indexOf(it)] == PackageManager.PERMISSION_GRANTED
				grants[it] = granted
				isAllGranted = isAllGranted && granted
			}
			callback?.onResult(grants, isAllGranted)
			val hostActivity = activity
			if(hostActivity is AppPermissionActivity) hostActivity.finish()


		}
	}
}
