package com.talletia.softda.sdk.jni;

import com.talletia.softda.sdk.message.bean.ConvertToTxtResult;

/**
 * Stand-in for the SDK's JNI layer (a native library that does not load on the JVM): the calls
 * the app makes, each answering as the layer does when it cannot serve the request (not sent,
 * nothing configured).
 */
public class JniNative
{
    /** Uploads a log file for a streaming number; -1: the upload was not started. */
    public static int jniUploadLogFile(String streamingNo, String filePath)
    {
        return -1;
    }

    /** Hands the text of a speech message to the SDK; nothing takes it here. */
    public static void jniConvertToTxtResult(String reqId, ConvertToTxtResult result)
    {
    }

    /** Asks for a QR code; false: the request was not sent. */
    public static boolean jniGetQRCode(String reqId, String uri, int type, String callId, String confNum,
                                       String confId, int flag)
    {
        return false;
    }
}
