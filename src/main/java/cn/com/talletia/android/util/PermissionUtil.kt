/*
 * Checks whether permissions are granted through ContextCompat; it asks the user for nothing.
 */
package cn.com.talletia.android.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

object PermissionUtil {

    fun hasCameraPermission(context: Context): Boolean = granted(context, Manifest.permission.CAMERA)

    /** Both reading and writing external storage. */
    fun hasExternalPermission(context: Context): Boolean =
            granted(context, Manifest.permission.READ_EXTERNAL_STORAGE) &&
                    granted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * Any result other than PERMISSION_GRANTED counts as not granted.
     */
    private fun granted(context: Context, permission: String): Boolean =
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
