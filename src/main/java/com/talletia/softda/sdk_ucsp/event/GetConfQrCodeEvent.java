package com.talletia.softda.sdk_ucsp.event;

/**
 * The answer to a conference QR code request: the image file and the result code.
 */
public class GetConfQrCodeEvent
{
    private String filePath;

    private int resultCode;

    public GetConfQrCodeEvent(String filePath, int resultCode)
    {
        this.filePath = filePath;
        this.resultCode = resultCode;
    }

    public String getFilePath()
    {
        return filePath;
    }

    public int getResultCode()
    {
        return resultCode;
    }
}
