/*
 * Maps between MIME types and file extensions using one fixed table. At class load the table is
 * copied into two lookup maps, one for each direction. Lookups ignore case, and each direction
 * returns a fixed fallback instead of null.
 */
package com.talletia.softda.email.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * MIME 类型与文件扩展名互查
 */
public class EmailMimeTypeMatcher
{
	/**
	 * Each row is {type, extension}. Some extensions appear more than once, for example jpg for
	 * both image/jpeg and image/jpg.
	 */
	private static final String[][] TYPES = {
		{"image/jpeg", "jpg"}, {"image/jpg", "jpg"}, {"image/png", "png"}, {"image/gif", "gif"},
		{"image/bmp", "bmp"}, {"image/webp", "webp"}, {"text/plain", "txt"}, {"text/html", "html"},
		{"text/xml", "xml"}, {"application/pdf", "pdf"}, {"application/zip", "zip"},
		{"application/msword", "doc"}, {"application/vnd.ms-excel", "xls"},
		{"application/vnd.ms-powerpoint", "ppt"},
		{"application/vnd.openxmlformats-officedocument.wordprocessingml.document", "docx"},
		{"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "xlsx"},
		{"application/vnd.openxmlformats-officedocument.presentationml.presentation", "pptx"},
		{"audio/mpeg", "mp3"}, {"audio/amr", "amr"}, {"video/mp4", "mp4"}, {"message/rfc822", "eml"}};

	private static final Map<String, String> EXT_BY_TYPE = new HashMap<String, String>();
	private static final Map<String, String> TYPE_BY_EXT = new HashMap<String, String>();

	static
	{
		for (String[] t : TYPES)
		{
			// Only the first row for a given key is kept, so jpg maps back to image/jpeg, not
			// image/jpg.
			if (!EXT_BY_TYPE.containsKey(t[0])) EXT_BY_TYPE.put(t[0], t[1]);
			if (!TYPE_BY_EXT.containsKey(t[1])) TYPE_BY_EXT.put(t[1], t[0]);
		}
	}

	/** The extension for a Content-Type value (parameters after ';' ignored), "" when unknown. */
	public static String getExtensionByMimeType(String contentType)
	{
		if (contentType == null) return "";
		int semi = contentType.indexOf(';');
		// Example: "Image/PNG; name=a.png" is cut at ';' to "Image/PNG", then trimmed and
		// lowercased to image/png, which gives png.
		String type = (semi < 0 ? contentType : contentType.substring(0, semi)).trim().toLowerCase(Locale.ROOT);
		String ext = EXT_BY_TYPE.get(type);
		return ext == null ? "" : ext;
	}

	/** The MIME type for a file name by its extension, application/octet-stream when unknown. */
	public static String getMimeTypeByExtension(String fileName)
	{
		if (fileName != null)
		{
			// With no '.', lastIndexOf gives -1 and the whole name is looked up. For example,
			// "report.PDF" gives pdf and so application/pdf, while "a.tar.gz" looks up gz and
			// falls through to the default.
			String type = TYPE_BY_EXT.get(fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
			if (type != null) return type;
		}
		return "application/octet-stream";
	}
}
