package com.talletia.softda.sdk.ps.bean;

/**
 * The answer to a QR code request: the result code and the file of the code picture.
 */
public class QRCodeResult
{
    public int resultCode;
    public String filePath;
}
