/*
 * Holds values shared between the file picker and the screens that open it. The two request codes
 * differ, so a caller's onActivityResult can tell a file pick (1000) from an image pick (1001).
 * LFilePickerActivity puts the picked paths under RESULT_INFO, and callers read them back with
 * that same key.
 */
package cn.com.talletia.android.document.filepicker.utils

/**
 * The file picker's request codes, result key and extension-to-MIME table.
 */
object Constant {
    /** Request code of the file picker (LFilePicker). */
    const val REQUESTCODE_FILE_FROM_ACTIVITY = 1000
    /** Request code of the image picker. */
    const val REQUESTCODE_IMAGE_FROM_ACTIVITY = 1001
    /** Result key of the picked files' paths (an ArrayList<String>). */
    const val RESULT_INFO = "paths"

    @JvmField
    val MIME_MapTable = arrayOf(
        arrayOf("3gp", "video/3gpp"), arrayOf("7z", "application/x-7z-compressed"),
        arrayOf("aac", "audio/aac"), arrayOf("amr", "audio/amr"), arrayOf("ape", "audio/ape"),
        arrayOf("avi", "video/x-msvideo"), arrayOf("bmp", "image/bmp"), arrayOf("chm", "application/x-chm"),
        arrayOf("csv", "text/csv"), arrayOf("doc", "application/msword"),
        arrayOf("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"),
        arrayOf("flac", "audio/flac"), arrayOf("flv", "video/x-flv"), arrayOf("gif", "image/gif"),
        arrayOf("gzip", "application/gzip"), arrayOf("jpeg", "image/jpeg"), arrayOf("jpg", "image/jpeg"),
        arrayOf("m4a", "audio/mp4"), arrayOf("m4v", "video/x-m4v"), arrayOf("midi", "audio/midi"),
        arrayOf("mkv", "video/x-matroska"), arrayOf("mov", "video/quicktime"), arrayOf("mp3", "audio/mpeg"),
        arrayOf("mp4", "video/mp4"), arrayOf("mpg", "video/mpeg"), arrayOf("pdf", "application/pdf"),
        arrayOf("png", "image/png"), arrayOf("pot", "application/vnd.ms-powerpoint"),
        arrayOf("potm", "application/vnd.ms-powerpoint.template.macroEnabled.12"),
        arrayOf("potx", "application/vnd.openxmlformats-officedocument.presentationml.template"),
        arrayOf("pps", "application/vnd.ms-powerpoint"),
        arrayOf("ppsx", "application/vnd.openxmlformats-officedocument.presentationml.slideshow"),
        arrayOf("ppt", "application/vnd.ms-powerpoint"),
        arrayOf("pptm", "application/vnd.ms-powerpoint.presentation.macroEnabled.12"),
        arrayOf("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"),
        arrayOf("psd", "image/vnd.adobe.photoshop"), arrayOf("rar", "application/x-rar-compressed"),
        arrayOf("rm", "application/vnd.rn-realmedia"), arrayOf("rmvb", "application/vnd.rn-realmedia-vbr"),
        arrayOf("txt", "text/plain"), arrayOf("wav", "audio/x-wav"), arrayOf("wma", "audio/x-ms-wma"),
        arrayOf("wmv", "video/x-ms-wmv"), arrayOf("xls", "application/vnd.ms-excel"),
        arrayOf("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"),
        arrayOf("xml", "text/xml"), arrayOf("zip", "application/zip")
    )
}
