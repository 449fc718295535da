package cn.com.talletia.framework.data.utils

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Packs [sources] (files, and directories with their content) into the zip file [target].
 *
 * @return false when the archive could not be written
 */
fun zipFile(target: File, sources: List<File>): Boolean {
    return try {
        target.parentFile?.mkdirs()
        ZipOutputStream(FileOutputStream(target)).use { zip ->
            sources.forEach { addToZip(zip, it, it.name) }
        }
        true
    } catch (e: IOException) {
        false
    }
}

private fun addToZip(zip: ZipOutputStream, file: File, entryName: String) {
    if (file.isDirectory) {
        file.listFiles()?.forEach { addToZip(zip, it, "$entryName/${it.name}") }
        return
    }
    zip.putNextEntry(ZipEntry(entryName))
    FileInputStream(file).use { it.copyTo(zip) }
    zip.closeEntry()
}
