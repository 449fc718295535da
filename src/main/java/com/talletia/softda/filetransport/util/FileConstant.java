/*
 * Supplies the arguments for a MediaStore query that matches documents by file suffix, and a map
 * from suffix to a numeric type. The static block builds the like arguments from SUFFIXES, so the
 * query's placeholders must keep the same order and count as that array.
 */
package com.talletia.softda.filetransport.util;

import android.provider.MediaStore;

import java.util.HashMap;

/**
 * 文件查询用的常量：查询列、18 种文档后缀的 like 参数、后缀到文件类型的映射。
 */
public class FileConstant {

    /**
     * Only the file path column is read.
     */
    public static final String[] ALL_FILE_PROJECTION = {MediaStore.MediaColumns.DATA};

    /** 与查询语句中的 18 个 "_data like ?" 一一对应 */
    public static final String[] SUFFIXES = {".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx", ".pdf", ".txt",
            ".wps", ".et", ".dps", ".csv", ".rtf", ".zip", ".rar", ".7z", ".xml", ".html"};

    public static final String[] ALL_SUFFIX_FILE_SELECTIONARGS = new String[SUFFIXES.length];

    public static final HashMap<String, Integer> FILE_TYPE_MAP = new HashMap<>();

    static {
        for (int i = 0; i < SUFFIXES.length; i++) {
            // Example: .pdf becomes %.pdf, which matches any path ending in .pdf.
            ALL_SUFFIX_FILE_SELECTIONARGS[i] = "%" + SUFFIXES[i];
        }
        // Suffixes that share a number share a type; for example, .doc, .docx, .wps and .rtf all
        // give 1. Keys include the leading dot, so a lookup must pass the suffix with its dot.
        FILE_TYPE_MAP.put(".doc", 1);
        FILE_TYPE_MAP.put(".docx", 1);
        FILE_TYPE_MAP.put(".wps", 1);
        FILE_TYPE_MAP.put(".rtf", 1);
        FILE_TYPE_MAP.put(".xls", 2);
        FILE_TYPE_MAP.put(".xlsx", 2);
        FILE_TYPE_MAP.put(".et", 2);
        FILE_TYPE_MAP.put(".csv", 2);
        FILE_TYPE_MAP.put(".ppt", 3);
        FILE_TYPE_MAP.put(".pptx", 3);
        FILE_TYPE_MAP.put(".dps", 3);
        FILE_TYPE_MAP.put(".pdf", 4);
        FILE_TYPE_MAP.put(".txt", 5);
        FILE_TYPE_MAP.put(".xml", 5);
        FILE_TYPE_MAP.put(".html", 5);
        FILE_TYPE_MAP.put(".zip", 6);
        FILE_TYPE_MAP.put(".rar", 6);
        FILE_TYPE_MAP.put(".7z", 6);
    }

    /** The 18 suffix arguments followed by the keyword's like argument. */
    public static String[] getSearchDocumentArgs(String keyword) {
        // Example: keyword rpt gives 19 arguments, the 18 suffix patterns followed by %rpt%. The
        // keyword's placeholder must therefore come after the 18 suffix placeholders.
        String[] args = new String[ALL_SUFFIX_FILE_SELECTIONARGS.length + 1];
        System.arraycopy(ALL_SUFFIX_FILE_SELECTIONARGS, 0, args, 0, ALL_SUFFIX_FILE_SELECTIONARGS.length);
        args[args.length - 1] = "%" + keyword + "%";
        return args;
    }
}
