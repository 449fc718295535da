/*
 * Sorts FileInfo objects by name, ignoring case, through the raw Comparator interface; compare
 * casts both arguments to FileInfo.
 */
package com.talletia.softda.fileexplorer.util;

import com.talletia.softda.fileexplorer.bean.FileInfo;

import java.util.Comparator;

public class FileInfoComparator implements Comparator
{
    public int compareByName(FileInfo pObj, FileInfo pObj1)
    {
        // Both names are lowercased first, so "Apple" and "apple" compare as 0; a null name throws
        // NullPointerException.
        return pObj.getName().toLowerCase().compareTo(pObj1.getName().toLowerCase());
    }

    @Override
    public int compare(Object pObj, Object pObj1)
    {
        return compareByName((FileInfo) pObj, (FileInfo) pObj1);
    }
}
