/*
 * Maps file extensions to small integer type codes in one static map, filled once by a static
 * initializer. Extensions that share a code form one group, for example "xls" and "xlsx" both map
 * to 2 and "zip", "7z", "rar", "gz" and "tar" all map to 8.
 */
package com.talletia.softda.fileexplorer.util;

import java.util.HashMap;

public class MatcherUtil
{
    /**
     * Keys are lowercase extensions without the dot, and HashMap lookups are case-sensitive, so a
     * key such as "JPG" finds nothing unless it is lowercased first; the values run from 1 to 9.
     */
    private static HashMap<String, Integer> extensionTypes;

    
    public MatcherUtil()
    {
    }

    
    /**
     * Runs once when the class is first initialized, so the map is full before any static use.
     */
    static 
    {
        extensionTypes = new HashMap<String, Integer>();
        extensionTypes.put("txt", Integer.valueOf(1));
        extensionTypes.put("xml", Integer.valueOf(1));
        extensionTypes.put("xls", Integer.valueOf(2));
        extensionTypes.put("xlsx", Integer.valueOf(2));
        extensionTypes.put("doc", Integer.valueOf(3));
        extensionTypes.put("docx", Integer.valueOf(3));
        extensionTypes.put("ppt", Integer.valueOf(4));
        extensionTypes.put("pptx", Integer.valueOf(4));
        extensionTypes.put("bmp", Integer.valueOf(5));
        extensionTypes.put("jpg", Integer.valueOf(5));
        extensionTypes.put("png", Integer.valueOf(5));
        extensionTypes.put("jpeg", Integer.valueOf(5));
        extensionTypes.put("ico", Integer.valueOf(5));
        extensionTypes.put("pdf", Integer.valueOf(6));
        extensionTypes.put("htm", Integer.valueOf(7));
        extensionTypes.put("html", Integer.valueOf(7));
        extensionTypes.put("zip", Integer.valueOf(8));
        extensionTypes.put("7z", Integer.valueOf(8));
        extensionTypes.put("rar", Integer.valueOf(8));
        extensionTypes.put("gz", Integer.valueOf(8));
        extensionTypes.put("tar", Integer.valueOf(8));
        extensionTypes.put("apk", Integer.valueOf(9));
    }
}
