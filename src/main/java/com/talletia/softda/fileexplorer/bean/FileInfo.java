/*
 * Holds one entry of a file listing: its name, its full path and whether it is a directory. The
 * fields start as null and false until they are set.
 */
package com.talletia.softda.fileexplorer.bean;

/**
 * 文件浏览中的一个文件或目录
 */
public class FileInfo
{
    private String name;

    private String path;

    private boolean isDirectory;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getPath()
    {
        return path;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    public boolean isDirectory()
    {
        return isDirectory;
    }

    public void setDirectory(boolean directory)
    {
        isDirectory = directory;
    }
}
