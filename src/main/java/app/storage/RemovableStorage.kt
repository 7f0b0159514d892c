/*
 * Finds the filesystem path of the first mounted removable storage volume that reports one, or
 * returns null when there is no such volume or the platform is older than Android N.
 */
package app.storage

import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.storage.StorageManager
import android.os.storage.StorageVolume

class RemovableStorage {
    companion object {
        fun getRemovableStoragePath(context: Context): String? {
            val sdkInt = Build.VERSION.SDK_INT
            // StorageManager.getStorageVolumes is only available from API 24, so older versions
            // return null at once.
            if (sdkInt < Build.VERSION_CODES.N) {
                return null
            }
            val storageManager = context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
            val storageVolumes: List<StorageVolume> = storageManager.storageVolumes
            storageVolumes.forEach { storageVolume ->
                if (storageVolume.isRemovable && Environment.MEDIA_MOUNTED == storageVolume.state) {
                    try {
                        // The path is read by reflection through a getPath method. If the lookup
                        // or call throws, the stack trace is printed and the next volume is tried.
                        val getPath = storageVolume::class.java.getMethod("getPath")
                        val path: String = getPath.invoke(storageVolume) as String
                        // This is a non-local return, so it exits the whole function from inside
                        // forEach.
                        return path
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            }
            return null
        }
    }
}
