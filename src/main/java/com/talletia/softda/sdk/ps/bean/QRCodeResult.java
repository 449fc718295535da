package com.talletia.softda.sdk.ps.bean;

/**
 * The answer to a QR code request: the result code, the file of the code picture and its validity.
 */
public class QRCodeResult
{
    public int resultCode;
    public String filePath;
    /** The last day the code is valid (yyyy-MM-dd). */
    public String validTime;
}
