package cn.com.talletia.android.document.upload.entity

import java.io.RandomAccessFile

/**
 * Reads the file of one upload ([id]) piece by piece, for the chunks the upload sends.
 */
class FileAccessI(private val id: String, private val filePath: String?) {

    /** The bytes read from one place of the file, and how many they are. */
    class Detail(val b: ByteArray, val length: Int) {
        override fun toString(): String = "Detail(length=$length)"
    }

    fun getFileLength(id: String): Long = RandomAccessFile(filePath, "r").use { it.length() }

    /** [size] bytes from [start] on (fewer at the end of the file). */
    fun getContent(id: String?, start: Long, size: Int): Detail {
        RandomAccessFile(filePath, "r").use { file ->
            file.seek(start)
            val bytes = ByteArray(size)
            var read = 0
            while (read < size) {
                val n = file.read(bytes, read, size - read)
                if (n < 0) break
                read += n
            }
            return Detail(if (read == size) bytes else bytes.copyOf(read), read)
        }
    }
}
