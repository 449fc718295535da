package cn.com.talletia.android.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object BitmapUtils {

    /** The photo's rotation from its EXIF data, in degrees: 0, 90, 180 or 270. */
    fun getOrientation(path: String): Int = try {
        when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    } catch (e: IOException) {
        0
    }

    /**
     * Rewrites the image file turned by the given degrees, so that it stands upright. Returns false
     * when the file cannot be read or written.
     */
    fun rotateZero(degree: Int, path: String): Boolean {
        val source = BitmapFactory.decodeFile(path) ?: return false
        val matrix = Matrix().apply { postRotate(degree.toFloat()) }
        val rotated = Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
        return save(rotated, File(path))
    }

    /**
     * Writes a copy of the image, scaled down to fit width by height (never up), as a JPEG in the
     * app's cache folder. Null when the image cannot be read or the copy cannot be written.
     */
    fun scaleToFile(context: Context, file: File, width: Int, height: Int): File? {
        val source = BitmapFactory.decodeFile(file.absolutePath) ?: return null
        var scale = 1f
        if (width > 0 && height > 0) {
            scale = minOf(1f, width.toFloat() / source.width, height.toFloat() / source.height)
        }
        val w = maxOf(1, (source.width * scale).toInt())
        val h = maxOf(1, (source.height * scale).toInt())
        val scaled = if (scale < 1f) Bitmap.createScaledBitmap(source, w, h, true) else source
        val target = File(context.cacheDir, "scaled_" + file.nameWithoutExtension + ".jpg")
        return if (save(scaled, target)) target else null
    }

    private fun save(bitmap: Bitmap, target: File): Boolean = try {
        FileOutputStream(target).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    } catch (e: IOException) {
        false
    }
}
