package cn.com.talletia.android.document.utils

import cn.com.talletia.android.document.R
import cn.com.talletia.android.document.filepicker.utils.FileUtils

import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest

/**
 * What the upload list needs to know of a file from its name and content: extension, MIME type,
 * whether it may be uploaded, its MD5, and its icon.
 */
object FileTypeUtils {

    fun getFileExtension(path: String?): String = FileUtils.getFileExtension(path)

    fun getFileType(fileExtension: String?): String? = FileUtils.getFileType(fileExtension)

    fun isAllowUp(fileExtension: String?): Boolean = FileUtils().isAllowUp(fileExtension)

    /** The file's MD5 as 32 lower-case hex digits; null when it cannot be read. */
    fun getFileMd5(path: String?): String? {
        if (path == null || !File(path).isFile) return null
        return try {
            val digest = MessageDigest.getInstance("MD5")
            FileInputStream(path).use { input ->
                val buffer = ByteArray(8192)
                while (true) {
                    val n = input.read(buffer)
                    if (n < 0) break
                    digest.update(buffer, 0, n)
                }
            }
            digest.digest().joinToString("") { "%02x".format(it) }
        } catch (e: Exception) {
            null
        }
    }

    /** The icon of a file with this extension. */
    fun getIconResourceId(fileExtension: String?): Int = when (fileExtension?.lowercase()) {
        "doc", "docx" -> R.drawable.src_img_word
        "xls", "xlsx", "csv" -> R.drawable.src_img_excel
        "ppt", "pptx", "pptm", "potx", "potm", "pps", "ppsx", "pot" -> R.drawable.src_img_ppt
        "pdf" -> R.drawable.src_img_pdf
        "txt", "xml", "chm" -> R.drawable.src_img_txt
        "zip", "rar", "gzip", "7z" -> R.drawable.src_img_rar
        "jpg", "jpeg", "png", "gif", "bmp", "psd" -> R.drawable.src_img_pic
        "avi", "3gp", "rmvb", "rm", "flv", "mp4", "m4v", "wmv", "mpg", "mkv", "mov" -> R.drawable.src_img_video
        else -> R.drawable.src_img_unknow
    }
}
