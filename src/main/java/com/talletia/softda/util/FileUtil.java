/*
 * Wraps java.io file work for the app: checking and creating paths, deleting folder trees,
 * splitting names, copying streams, reading and writing UTF-8 text, and saving bitmaps. Failures
 * become false, null, an empty list or an empty string, and I/O errors are logged under TAG.
 * Streams opened here are closed in finally blocks through StreamUtil.closeQuietly, while a stream
 * passed in by the caller is left open. readFromFile builds on readLines, and saveBitmap chooses
 * its format through getFileExtension.
 */
package com.talletia.softda.util;

import android.graphics.Bitmap;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * File helpers of the softda modules.
 */
public class FileUtil
{
    private static final String TAG = "FileUtil";

    /**
     * Whether path exists as a folder (isDirectory) or a file; when create is set a missing
     * folder, or the folder of a missing file, is made first.
     */
    public static boolean checkPath(String path, boolean isDirectory, boolean create)
    {
        if (SystemUtil.isEmpty(path))
        {
            return false;
        }
        File f = new File(path);
        if (create)
        {
            // The mkdirs results are ignored and the final type check decides the answer, so a
            // plain file already at a folder path gives false.
            if (isDirectory)
            {
                f.mkdirs();
            }
            else if (f.getParentFile() != null)
            {
                f.getParentFile().mkdirs();
            }
        }
        return isDirectory ? f.isDirectory() : f.isFile();
    }

    public static boolean createDirectory(File dir)
    {
        // An existing folder counts as success without calling mkdirs, which returns false when
        // the folder is already there.
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    public static boolean createDirectory(String dir)
    {
        return !SystemUtil.isEmpty(dir) && createDirectory(new File(dir));
    }

    /** Deletes the folder and all it holds; true when nothing is left of it. */
    public static boolean deleteDirectory(String path)
    {
        return !SystemUtil.isEmpty(path) && deleteRecursively(new File(path));
    }

    public static boolean deleteDirectory(File dir)
    {
        return dir != null && deleteRecursively(dir);
    }

    private static boolean deleteRecursively(File f)
    {
        // listFiles returns null for a plain file or an unreadable folder, so the same method also
        // deletes single files.
        File[] children = f.listFiles();
        if (children != null)
        {
            for (File child : children)
            {
                // Each child's result is ignored; if any child remains, the folder is not empty,
                // its delete fails and false is returned.
                deleteRecursively(child);
            }
        }
        // A path that does not exist counts as deleted, so a second call still returns true.
        return !f.exists() || f.delete();
    }

    /** Deletes a temporary file made while showing or editing an image. */
    public static boolean deleteEditImage(String path)
    {
        if (SystemUtil.isEmpty(path))
        {
            return false;
        }
        File f = new File(path);
        return !f.exists() || f.delete();
    }

    /** The name after the last '/'. */
    public static String getFileName(String path)
    {
        if (path == null)
        {
            return "";
        }
        int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(slash + 1) : path;
    }

    /** The extension after the last '.' of the name, lower-cased; "" when none. */
    public static String getFileExtension(String path)
    {
        String name = getFileName(path);
        // A query part is cut off first: "a/b.JPG?x=1" gives the name "b.JPG" and the extension
        // "jpg".
        int q = name.indexOf('?');
        if (q >= 0)
        {
            name = name.substring(0, q);
        }
        int dot = name.lastIndexOf('.');
        // A trailing dot or no dot gives "": both "file." and "README" return "", while ".nomedia"
        // returns "nomedia".
        return dot >= 0 && dot < name.length() - 1 ? name.substring(dot + 1).toLowerCase() : "";
    }

    public static boolean copyFile(String src, String dst)
    {
        InputStream in = null;
        OutputStream out = null;
        try
        {
            File target = new File(dst);
            if (target.getParentFile() != null)
            {
                target.getParentFile().mkdirs();
            }
            in = new FileInputStream(src);
            out = new FileOutputStream(target);
            // The copy runs in 8 KB chunks and overwrites an existing target; any I/O failure,
            // including a missing source, returns false.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1)
            {
                out.write(buf, 0, n);
            }
            return true;
        }
        catch (IOException e)
        {
            UcsLog.e(TAG, "copyFile " + src + " -> " + dst + ": " + e.getMessage());
            return false;
        }
        finally
        {
            StreamUtil.closeQuietly(in);
            StreamUtil.closeQuietly(out);
        }
    }

    public static boolean copyFileToFile(String src, String dst)
    {
        return copyFile(src, dst);
    }

    /** Writes the stream into dir/fileName (making dir) and returns the file, null on failure. */
    public static File write2SDFromInput(String dir, String fileName, InputStream in)
    {
        OutputStream out = null;
        try
        {
            File folder = new File(dir);
            // The mkdirs result is ignored; if the folder cannot be made, opening the file throws
            // and null is returned.
            folder.mkdirs();
            File file = new File(folder, fileName);
            out = new FileOutputStream(file);
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1)
            {
                out.write(buf, 0, n);
            }
            out.flush();
            return file;
        }
        catch (IOException e)
        {
            UcsLog.e(TAG, "write2SDFromInput " + fileName + ": " + e.getMessage());
            return null;
        }
        finally
        {
            // Only the output is closed here; the caller keeps the input stream and must close it.
            StreamUtil.closeQuietly(out);
        }
    }

    /** The lines of a UTF-8 text file; an empty list when it cannot be read. */
    public static List<String> readLines(String path)
    {
        List<String> lines = new ArrayList<String>();
        BufferedReader reader = null;
        try
        {
            // UTF-8 is named explicitly, so the result does not depend on the platform's default
            // charset.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null)
            {
                lines.add(line);
            }
        }
        catch (IOException e)
        {
            // A failure partway through keeps the lines read so far, so the list may be partial
            // rather than empty.
            UcsLog.w(TAG, "readLines " + path + ": " + e.getMessage());
        }
        finally
        {
            StreamUtil.closeQuietly(reader);
        }
        return lines;
    }

    /** The whole text of a UTF-8 file; "" when it cannot be read. */
    public static String readFromFile(String path)
    {
        StringBuilder sb = new StringBuilder();
        for (String line : readLines(path))
        {
            // A \n goes only between lines, so a final line break is dropped and \r\n endings come
            // back as \n.
            if (sb.length() > 0)
            {
                sb.append('\n');
            }
            sb.append(line);
        }
        return sb.toString();
    }

    public static boolean writeToFile(String path, String content)
    {
        OutputStream out = null;
        try
        {
            File f = new File(path);
            if (f.getParentFile() != null)
            {
                f.getParentFile().mkdirs();
            }
            // An existing file is replaced, not appended to; content must not be null, because
            // getBytes on null throws outside the caught IOException.
            out = new FileOutputStream(f);
            out.write(content.getBytes("UTF-8"));
            return true;
        }
        catch (IOException e)
        {
            UcsLog.e(TAG, "writeToFile " + path + ": " + e.getMessage());
            return false;
        }
        finally
        {
            StreamUtil.closeQuietly(out);
        }
    }

    /** Saves the bitmap as PNG, or JPEG when the path ends in .jpg or .jpeg. */
    public static boolean saveBitmap(Bitmap bitmap, String path)
    {
        if (bitmap == null || SystemUtil.isEmpty(path))
        {
            return false;
        }
        OutputStream out = null;
        try
        {
            File f = new File(path);
            if (f.getParentFile() != null)
            {
                f.getParentFile().mkdirs();
            }
            out = new FileOutputStream(f);
            String ext = getFileExtension(path);
            // Only a jpg or jpeg extension selects JPEG, in any letter case because
            // getFileExtension lower-cases it; every other extension, such as webp, is written as
            // PNG.
            Bitmap.CompressFormat format = "jpg".equals(ext) || "jpeg".equals(ext)
                    ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
            // Quality 90 affects JPEG only, since PNG is lossless; the return value is compress's
            // own success flag.
            return bitmap.compress(format, 90, out);
        }
        catch (IOException e)
        {
            UcsLog.e(TAG, "saveBitmap " + path + ": " + e.getMessage());
            return false;
        }
        finally
        {
            StreamUtil.closeQuietly(out);
        }
    }

    public static boolean saveBitmap2File(Bitmap bitmap, String path)
    {
        return saveBitmap(bitmap, path);
    }
}
