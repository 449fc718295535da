/*
 * Orders files with directories before regular files, and otherwise by name ignoring case, so
 * "apple" sorts before "Banana"; paths that are neither kind also fall to the name comparison.
 */
package cn.com.talletia.android.document.filepicker.utils

import java.io.File
import java.util.Comparator

class FileComparator : Comparator<File> {
    override fun compare(f1: File, f2: File): Int {
        if (f1 === f2)
            return 0
        if (f1.isDirectory && f2.isFile)
        // Directory before non-directory
            return -1
        else if (f1.isFile && f2.isDirectory)
        // Non-directory after directory
            return 1
        else
        // Alphabetic order otherwise
            return f1.getName().compareTo(f2.getName(), ignoreCase = true)
    }
}
