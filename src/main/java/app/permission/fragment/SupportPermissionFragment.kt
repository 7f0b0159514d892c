/*
 * AndroidX version of the permission request flow: it asks once for the request's permissions with
 * no API-level check and hands the callback an insertion-ordered map of grant states plus an
 * all-granted flag. Callers may set callback directly, but issuing a request replaces it with the
 * registry entry, or with null when the request has no key.
 */
package app.permission.fragment

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.permission.callback.PermissionCallback
import app.permission.request.PermissionRequest

class SupportPermissionFragment: Fragment() {
	private val requestCode = 999
	var request: PermissionRequest? = null
	var callback: PermissionCallback? = null
	private var permissionRequested = false
	var finishOnDenied = false
	fun requestPermissionsIfNeeded(request: PermissionRequest){
		this.request = request
		if (activity != null && !permissionRequested) {
			permissionRequested = true
			request.let { request ->
				callback = request.callbackKey?.let { PermissionCallback.callbacks[it] }
				request.permissions!!.toTypedArray().apply {
					requestPermissions(this, requestCode)
				}
			}
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		request?.let {
			requestPermissionsIfNeeded(it)
		}
	}
	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
		if (requestCode == this.requestCode) {
			// linkedMapOf keeps the grant entries in the order the system returned them.
			val grants = linkedMapOf<String, Boolean>()
			var isAllGranted = true
			permissions.forEach {
				val granted =
					(grantResults[permissions.indexOf(it)] == PackageManager.PERMISSION_GRANTED)
				grants[it] = granted
				isAllGranted = isAllGranted && granted
			}
			callback?.onResult(grants, isAllGranted)
		}
	}
}
