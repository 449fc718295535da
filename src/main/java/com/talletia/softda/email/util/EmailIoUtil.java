/*
 * Provides static file helpers for mail storage. They check external storage state, copy a stream
 * to a file as raw bytes or re-encoded as UTF-8, read a stream into a String, write a String to a
 * file, and delete or copy files. Each helper works on its own and shares no state with the
 * others. The methods differ in how they handle failure: saveFile, readInputStream and
 * saveUtf8File throw IOException to the caller, while writeStrToFile and copyFile print the
 * exception and return normally. Each helper that writes opens its target with append off, so an
 * existing file is replaced.
 */
package com.talletia.softda.email.util;

import android.os.Environment;

import com.talletia.softda.util.UcsLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.Writer;

public class EmailIoUtil {
	
	//检查SDCARD当前是否可写
	public static boolean checkSdcardWritable() {
		// Writable only when the state is MEDIA_MOUNTED; a read-only mount returns false here.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		
		return false;
	}
	
	//检查SDCARD是否可读
	public static boolean checkSdcardReadable() {
		// Readable when storage is mounted either read-write or read-only.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ||
				Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
			return true;
		}
		
		return false;
	}
	
	//将文件流实际存储到文件中,返回文件的全路径名
	public static String saveFile(String fileName, InputStream input)
	throws IOException
	{
		int BUFFER_SIZE = 1024;
	    byte[] buf = new byte[BUFFER_SIZE];
	    int size = 0;
	    BufferedInputStream bis = new BufferedInputStream(input);
	    // false turns append off, so an existing file is truncated and replaced.
	    FileOutputStream fos = new FileOutputStream(fileName, false);
	    try {
	    while ((size = bis.read(buf)) != -1) {
	      fos.write(buf, 0, size);
	    }
	    } finally {
	    // Closing bis also closes the caller's input stream, so the caller must not read it
	    // afterward.
	    fos.close();
	    bis.close();
	    }
		
		return fileName;
	}
	
	//读取InputStream将字符串读取为String形式
	public static String readInputStream(InputStream in, String charset)
	throws IOException {
		// The stream is decoded with the given charset, and an unknown charset name throws. The
		// reader is not closed here, so the caller still owns in.
		InputStreamReader reader = new InputStreamReader(in,charset);
		StringBuffer sb = new StringBuffer();
		char[] buf = new char[512];
		int count = 0;
		while((count = reader.read(buf)) != -1) {
			sb.append(buf, 0, count);
		}
		
		return sb.toString();
	}
	
	//将字符串存入文件
	public static String writeStrToFile(String src, String filePath) {
		File file = new File(filePath);
		StringReader sr = null;
		BufferedReader reader = null;
		FileWriter writer = null;
		int BUFFER_SIZE = 1024;
	    char[] buf = new char[BUFFER_SIZE];
		int size = 0;
		
		try {
			sr = new StringReader(src);
			reader = new BufferedReader(sr);
			writer = new FileWriter(file);
			while((size = reader.read(buf)) != -1) {
				writer.write(buf, 0, size);
			}
		} catch(IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if(writer != null) {
					writer.close();
				}
				if(reader != null) {
					reader.close();
				}
			} catch(IOException e) {
				e.printStackTrace();
			}
		}
		return filePath;
	}
	
	//将文件流转换为utf8实际存储到文件中,返回文件的全路径名
	public static String saveUtf8File(String fileName, InputStream input, String charset)
	throws IOException
	{		
	    UcsLog.d("test", "charset.toLowerCase() = " + charset);
		
	    // Decodes the bytes with the source charset and re-encodes them as UTF-8, so the saved
	    // file is always UTF-8 whatever the charset of the mail part.
	    InputStreamReader reader = new InputStreamReader(input, charset);
	    FileOutputStream fos = new FileOutputStream(fileName, false);
	    Writer ow = new OutputStreamWriter(fos, "utf-8");
	    char[] buf = new char[512];
	    int count = 0;
	    try {
	    while((count = reader.read(buf)) != -1) {
	    	ow.write(buf, 0, count);
	    }
	    } finally {
	    // ow is closed before fos so its buffered characters are flushed into the file. The input
	    // stream is left open.
	    ow.close();
	    fos.close();
	    }
		
		return fileName;
	}
	
	//删除文件
	public static boolean deleteFile(String fileName) {
		File file = new File(fileName);
		// A missing file returns false, the same as a failed delete.
		if (file.exists()) {
			return file.delete();
		}
		return false;
	}
	
	//拷贝文件
	public static void copyFile(String srcPath, String destPath) {
		// The destination is created or overwritten. Copy errors are printed, and errors on close
		// are ignored, so the caller gets no signal that the copy failed.
		final int readBufferSize = 1024;
		BufferedInputStream input = null;
		BufferedOutputStream output = null;

		UcsLog.d("file","srcPath = " + srcPath);
		UcsLog.d("file","destPath = " + destPath);
		
		File from_file = new File(srcPath);
		File to_file = new File(destPath);
		try {
			input = new BufferedInputStream(new FileInputStream(from_file));
			output = new BufferedOutputStream(new FileOutputStream(to_file));
			byte[] buffer = new byte[readBufferSize];
			int bytes_read;
			while (true) {
				bytes_read = input.read(buffer);
				if (bytes_read == -1) {
					break;
				}
				output.write(buffer, 0, bytes_read);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (input != null) {
					input.close();
				}
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
			}
		}
	}
}
