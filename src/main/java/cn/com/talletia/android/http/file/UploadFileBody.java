/*
 * Streams a file as a multipart body and reports upload progress as a percentage while it is
 * written. The file length is read once when the object is built. writeTo wraps the target stream
 * in a counting stream whose beforeWrite hook turns the bytes counted so far into a percentage
 * clamped to 0..100 and hands it to onSuccessProgress, which only logs and can be overridden by
 * subclasses.
 */
package cn.com.talletia.android.http.file;

import cn.com.talletia.android.common.log.Log;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.io.output.CountingOutputStream;
import org.apache.http.entity.mime.content.FileBody;

public class UploadFileBody extends FileBody
{

    static final String TAG = UploadFileBody.class.getSimpleName();

    long fileLength;

    public UploadFileBody(File file)
    {
        super(file);
        // Captured once, so the percentage is measured against the size the file had at
        // construction.
        fileLength = getContentLength();
    }

    @Override
    public long getContentLength()
    {
        return super.getContentLength();
    }

    @Override
    public File getFile()
    {
        return super.getFile();
    }

    @Override
    public String getFilename()
    {
        return super.getFilename();
    }

    /**
     * Called once per non-empty write with the clamped percentage; override it to forward progress
     * to the caller.
     */
    protected void onSuccessProgress(int progress)
    {
        Log.d(TAG, " onSuccessProgress..   progress= " + progress + "  Filename = "
                + this.getFilename());

    }

    @Override
    public void writeTo(OutputStream out) throws IOException
    {
        super.writeTo(new CountingOutputStream(out)
        {
            @Override
            protected void beforeWrite(int n)
            {

                // The commons-io counting stream adds n to its count in this call, so it must come
                // first for getByteCount to include the bytes about to be written.
                super.beforeWrite(n);
                // Zero-length writes add nothing to the count, so no progress is reported for
                // them.
                if (n != 0)
                {
                    try
                    {
                        long writtenLength = getByteCount();
                        Log.d(TAG, "writtenLength  = " + writtenLength + " fileLength = "
                                + fileLength);
                        int bai = 100;

                        // For example, 512 bytes counted of a 2048-byte file gives 512 * 100 /
                        // 2048 = 25. With a zero fileLength the division throws and the catch
                        // below only logs it.
                        int progress = (int)(writtenLength * bai / fileLength);

                        progress = progress > 0 ? progress : 0;

                        progress = progress < bai ? progress : bai;

                        onSuccessProgress(progress);
                    }
                    catch (Exception e)
                    {
                        Log.e(TAG, "beforeWrite error...");
                    }
                }

            }
        });
    }
}
