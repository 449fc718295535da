/*
 * Helpers for a file picker: listing and sorting a folder's entries, turning Files into FileEntity
 * records with extension, type and size, formatting sizes for display, and checking paths.
 * getFileEntity chains getFileExtension and then getFileType, which looks the extension up in
 * Constant.MIME_MapTable. The instance only keeps an extension list, filled at construction, for
 * isAllowUp.
 */
package cn.com.talletia.android.document.filepicker.utils

import android.annotation.SuppressLint
import android.webkit.MimeTypeMap
import cn.com.talletia.android.document.filepicker.model.FileEntity
import java.io.File
import java.io.FileFilter
import java.text.DecimalFormat
import java.util.Collections

class FileUtils {
    private val fileTypes = ArrayList<String>()

    init {
        initData()
    }

    private fun initData() {
        val split = ("doc,docx,ppt,pptx,xls,xlsx,pdf,xml,txt,chm,gif,jpg,jpeg,bmp,png,psd,mp3,amr,midi," +
                "wma,wav,flac,aac,ape,avi,3gp,rmvb,rm,flv,mp4,m4v,m4a,wmv,mpg,mkv,mov,zip,rar,gzip,7z,csv,pptm,potx," +
                "potm,pps,ppsx,pot").split(",")
        for (s in split) {
            fileTypes.add(s)
        }
    }

    /**
     * Exact, case-sensitive match against the list, so "PDF" is rejected while "pdf" passes; null
     * gives false.
     */
    fun isAllowUp(type: String?): Boolean {
        return fileTypes.contains(type)
    }

    /**
     * A missing path reports 0 rather than throwing.
     */
    fun getFileSize(path: String?): Long {
        val f = File(path)
        if (f.exists()) {
            return f.length()
        }
        return 0L
    }

     companion object {
         /**
          * Equals 30 × 1024 × 1024 = 31,457,280 bytes.
          */
         const val DEFAULT_SELECTED_MAX_SIZE: Long = 30*1024*1024.toLong()
        // 根据文件夹路径获取该文件夹下的所有文件及文件夹（排序）
        fun getFileListByDirPath(path: String?, filter: FileFilter?): List<File> {
            val selection: MutableList<File> = ArrayList()
            val currentFolder = File(path)
            // listFiles returns null when the path is not a readable directory, which leaves the
            // result empty.
            val files = currentFolder.listFiles(filter)
            if (files != null) {
                selection.addAll(files.toMutableList())
                Collections.sort(selection, FileComparator())
            }
            return selection
        }

        fun cutLastSegmentOfPath(path: String): String {
            // Drops everything from the last slash, so "/a/b/c.txt" gives "/a/b"; the path must
            // contain a slash, since lastIndexOf returns -1 and substring then throws.
            return path.substring(0, path.lastIndexOf("/"))
        }

        // 文件大小单位换算
        @SuppressLint("DefaultLocale")
        fun getReadableFileSize(size: Long): String {
            if (size <= 0) return "0"
            val units = arrayOf("B", "KB", "MB", "GB", "TB")
            // Picks the largest power of 1024 not above size: for 3072 the log ratio is about
            // 1.16, giving index 1 and the output "3 KB"; the "#" pattern rounds to a whole
            // number.
            val digitGroups: Int = (Math.log10(size.toDouble())/Math.log10(1024.0)).toInt()
            val decimalFormat = DecimalFormat("#")
            val d = decimalFormat.format(size/Math.pow(1024.0, digitGroups.toDouble()))+ " "

            return d + units[digitGroups]
        }


        fun getFileType(fileExtension: String?): String? {
            var type  = "*"
            // A null or empty extension yields "", an unknown one yields "*", and a
            // case-insensitive match returns the table's second column.
            if ("" != fileExtension && null!= fileExtension) {
                val len = Constant.MIME_MapTable.size
                for (i in 0 until len) {
                    if (fileExtension.equals(Constant.MIME_MapTable[i][0], true)) {
                        type = Constant.MIME_MapTable[i][1]
                        return type
                    }
                }
            } else {
                type = ""
            }
            return type
        }

        fun getFileExtension(path: String?): String {
            var fileExtension = MimeTypeMap.getFileExtensionFromUrl(path)
            fileExtension = fileExtension.toLowerCase()
            if ("" == fileExtension) {
                val fileName = File(path).name
                // Runs when MimeTypeMap finds no extension: it takes the text after the last dot,
                // or the whole name when there is no dot (index -1 + 1 = 0); this branch is not
                // lowercased.
                fileExtension = fileName.substring(fileName.lastIndexOf(".") + 1)
            }
            return fileExtension
        }

        fun getFileEntity(chooseFile: File): FileEntity {
            val fileEntity= FileEntity()
            fileEntity.filePath = chooseFile.absolutePath
            fileEntity.fileExtension = getFileExtension(chooseFile.absolutePath)
            fileEntity.fileName = chooseFile.name
            fileEntity.fileSize = chooseFile.length()
            // Must follow the extension assignment, because the type is looked up from it.
            fileEntity.fileType = getFileType(fileEntity.fileExtension)
            return fileEntity
        }

        fun getFileEntitysByFiles(chooseFiles: ArrayList<File>):ArrayList<FileEntity> {
            val fileEntityList = ArrayList<FileEntity>()
            for(file in chooseFiles){
                fileEntityList.add(getFileEntity(file))
            }
            return fileEntityList
        }

        fun getFilePaths(chooseFiles: ArrayList<File>): ArrayList<String> {
            val filePaths = ArrayList<String>()
            for(file in chooseFiles){
                filePaths.add(file.absolutePath)
            }
            return filePaths
        }

        // 判断文件是否已经存在了
        fun isFileExist(filePath: String?): Boolean {
            val file = File(filePath)
            // Directories return false; only existing regular files count.
            return file.isFile && file.exists()
        }
    }
}
