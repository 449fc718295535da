/*
 * Checks for null or empty photo paths before passing avatar image work to BitmapUtils. Such a
 * path gives degree 0, or false from the rotation, without calling BitmapUtils.
 */
package cn.com.talletia.app.settings.utils

import android.content.Context

import cn.com.talletia.android.util.BitmapUtils

import java.io.File

/**
 * 头像图片处理，委托给 BitmapUtils
 */
object SettingBitmapUtils {

    /**
     * 照片的旋转角度；路径为空时为 0
     */
    fun getPhotoDegree(path: String?): Int = if (path.isNullOrEmpty()) 0 else BitmapUtils.getOrientation(path)

    /**
     * 把照片按 degree 转正后写回原文件
     */
    fun rotaingPictureZero(degree: Int, path: String?): Boolean = !path.isNullOrEmpty() && BitmapUtils.rotateZero(degree, path)

    fun scaleToFile(context: Context, file: File, width: Int, height: Int): File? = BitmapUtils.scaleToFile(context, file, width, height)
}
