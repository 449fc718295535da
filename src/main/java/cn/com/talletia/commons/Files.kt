/*
 * Helpers that close a stream while swallowing its errors, compute a file's MD5 digest, write text
 * to a file, and delete files or directories. The two MD5 entry points both go through md5Hash,
 * which streams the file and closes it with closeSilently. The String overload of writeFile
 * converts the path to a File and delegates to the File overload.
 */
package cn.com.talletia.commons

import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.security.MessageDigest
import kotlin.io.NoSuchFileException

/**
 *@Description : 文件操作相关
 */
fun Closeable?.closeSilently() {
    // A null receiver does nothing; a RuntimeException from close is printed and any other
    // Throwable is dropped, so a finally block that calls this never throws.
    if (this != null) {
        try {
            close()
        } catch (e: RuntimeException) {
            e.printStackTrace()
        } catch (ignored: Throwable) {

        }
    }
}


/**
 * 获得文件的MD5(消息摘要 32 位)
 */
fun md5OfFile(filename: String): String {
    val inputFile = File(filename)
    // A missing file raises NoSuchFileException here, before md5Hash would try to open it.
    if (inputFile.exists()) {
        return md5Hash(File(filename))
    }
    throw NoSuchFileException(inputFile)
}

/**
 * 获得文件的MD5
 */
fun File.md5(): String {
    return md5Hash(this)
}

/**
 * Getting file MD5
 * @param   file
 */
fun md5Hash(file: File): String {
    val messageDigest = MessageDigest.getInstance("MD5")
    val fis = FileInputStream(file)
    try {
        val buffer = ByteArray(2048)
        // read returns -1 at end of stream; only the first length bytes are fed to the digest,
        // because the last read may fill the buffer only in part.
        var length = fis.read(buffer)
        while (length != -1) {
            messageDigest.update(buffer, 0, length)
            length = fis.read(buffer)
        }
    } finally {
        fis.closeSilently()
    }
    return bytesToHexString(messageDigest.digest())
}

fun CharSequence.write2File(path: String) {
    File(path).writeText(toString())
}
fun CharSequence.write2File(file: File) {
    file.writeText(toString())
}

fun writeFile(filePath: String, content: String) {
    writeFile(File(filePath), content)
}


/**
 * 写到文件
 */
fun writeFile(file: File, content: String) {
    // An existing file is deleted first, so createNewFile below can succeed; otherwise any missing
    // parent directories are created.
    if (file.exists()) {
        if (!file.delete()) {
            throw IOException("文件删除失败 path: ${file.absolutePath}")
        }
    } else if (file.parentFile != null && !file.parentFile.exists() &&
            !file.parentFile.mkdirs()) {
        throw IOException("目录创建失败 path: ${file.parentFile.absolutePath}")
    }

    if (!file.createNewFile()) {
        throw IOException("文件创建失败 path: ${file.absolutePath}")
    }
    val fos = FileOutputStream(file)
    try {
        // Kotlin's toByteArray encodes as UTF-8.
        fos.write(content.toByteArray())
        fos.flush()
    } finally {
        fos.closeSilently()
    }
}

/**
 * 删除文件或者文件夹
 */
fun File?.deleteWhatever() {
    if (this == null) return
    if (!exists()) return
    // A directory is removed with all its contents, a plain file is deleted, and neither result is
    // checked.
    if (isDirectory) deleteRecursively() else delete()
}

/**
 * 删除SD卡中文件,空或者文件夹
 *
 * @param dirPath 需要删除的文件路径
 */
fun delDir(dirPath: String) {
    val dir = File(dirPath)
    // delete only succeeds on a file or an empty directory; deleteDir then removes whatever is
    // left, recursively.
    dir.delete()
    deleteDir(dir)
}

/**
 * 递归删除文件及其文件夹
 *
 * @param dir 文件
 */
fun deleteDir(dir: File?) {
    dir?.deleteRecursively()
}
