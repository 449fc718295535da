/*
 * Callers fill the public fields directly. compareTo lets a list of these be sorted with the
 * standard collection sort.
 */
package com.talletia.softda.filetransport.bean;

/**
 * 文件传输中列出的文件：名称、路径、大小、修改时间和类型（11 为目录）。
 * 排序：目录在前，同类按名称（不区分大小写）。
 */
public class FileInfoBean implements Comparable<FileInfoBean> {

    public String fileName;

    public String parentPath;

    public String filePath;

    public long fileSize;

    public boolean isDirectory;

    public long lastModifyDate;

    public int fileType;

    @Override
    public int compareTo(FileInfoBean other) {
        if (isDirectory != other.isDirectory) {
            return isDirectory ? -1 : 1;
        }
        // A null name compares as the empty string, so it sorts first within its group instead of
        // throwing. For example, "b" against "A" gives a positive result, which puts A first.
        String a = fileName == null ? "" : fileName;
        String b = other.fileName == null ? "" : other.fileName;
        return a.compareToIgnoreCase(b);
    }
}
