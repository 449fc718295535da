/*
 * Reads an input stream fully into memory, and closes streams while ignoring errors on close.
 */
package com.talletia.softda.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers.
 */
public class StreamUtil
{
    /** Reads the stream to its end; the caller closes it. */
    public static byte[] readBytes(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // read returns -1 only at the end of the stream. Each round copies up to 4 KB, and the
        // whole content is held in memory.
        while ((n = in.read(buf)) != -1)
        {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static byte[] readInputStream(InputStream in) throws IOException
    {
        return readBytes(in);
    }

    public static void closeQuietly(Closeable c)
    {
        if (c != null)
        {
            try
            {
                // An IOException on close is ignored, but runtime exceptions still pass to the
                // caller.
                c.close();
            }
            catch (IOException e)
            {
                // nothing to do
            }
        }
    }
}
