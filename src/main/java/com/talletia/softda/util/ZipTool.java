package com.talletia.softda.util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The files of a folder, for packing logs.
 */
public class ZipTool
{
    /** The files directly in the folder, by name to path; empty when it is no folder. */
    public static Map<String, String> getMapByRootPath(String rootPath)
    {
        Map<String, String> map = new HashMap<String, String>();
        File[] files = rootPath == null ? null : new File(rootPath).listFiles();
        if (files != null)
        {
            for (File f : files)
            {
                if (f.isFile())
                {
                    map.put(f.getName(), f.getPath());
                }
            }
        }
        return map;
    }

    /** The names of the files directly in the folder. */
    public static List<String> getFileList(String path)
    {
        return new ArrayList<String>(getMapByRootPath(path).keySet());
    }
}
