/*
 * Maps a file extension to one of the space file icon drawables.
 */
package cn.com.talletia.app.space.utils

import cn.com.talletia.app.space.R

import java.util.Locale

/**
 * 文件工具
 */
object FileUtil {

    /**
     * 按文件扩展名（不区分大小写，可带点）取文件图标
     */
    fun getIconResourceId(fileExtension: String?): Int {
        // The value is trimmed, one leading dot is dropped, and it is lowercased with Locale.ROOT.
        // So " .DOCX" becomes "docx" and gets the Word icon, while null, empty or unknown input
        // gets space_file_icon_other.
        return when (fileExtension?.trim()?.removePrefix(".")?.lowercase(Locale.ROOT)) {
            "doc", "docx" -> R.drawable.space_file_icon_word
            "xls", "xlsx", "csv" -> R.drawable.space_file_icon_excel
            "ppt", "pptx" -> R.drawable.space_file_icon_ppt
            "pdf" -> R.drawable.space_file_icon_pdf
            "png", "jpg", "jpeg", "gif", "bmp", "webp" -> R.drawable.space_file_icon_image
            "mp4", "avi", "mov", "3gp", "mkv" -> R.drawable.space_file_icon_video
            "zip", "rar", "7z", "tar", "gz" -> R.drawable.space_file_icon_zip
            "txt", "log", "md" -> R.drawable.space_file_icon_txt
            else -> R.drawable.space_file_icon_other
        }
    }
}
