/*
 * Accepts a file only when every wrapped filter accepts it, stopping at the first rejection; an
 * empty filter list accepts all files.
 */
package cn.com.talletia.android.document.filepicker.utils

import java.io.File
import java.io.FileFilter
import java.io.Serializable
import java.util.ArrayList

class CompositeFilter(private val mFilters: ArrayList<FileFilter>) : FileFilter, Serializable {
    override fun accept(f: File): Boolean {
        for (filter in mFilters)
            if (!filter.accept(f))
                return false
        return true
    }
}
