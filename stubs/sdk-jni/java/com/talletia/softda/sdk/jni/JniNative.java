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

    /** The conference server addresses the layer knows, as JSON; none without the layer. */
    public static String jniGetCallServerListInfo()
    {
        return null;
    }

    /** Which conference server the layer should use; no layer takes it here. */
    public static void jniSetSelectedCallServerAddress(String address)
    {
    }

    /** How the layer picks among the servers (1 or 50); nothing picks here. */
    public static void jniSetCallServerAlgorithm(int algorithm)
    {
    }

    /** Whether booked conferences must carry a password; the layer's rule is off without it. */
    public static boolean jniGetReservConfPwdEnable()
    {
        return false;
    }

    /** Asks for the booked conference password rule; false: the request was not sent. */
    public static boolean jniQueryReservedConfPwdCheckRuleInfo(String isFaceMakePassword)
    {
        return false;
    }

    /** Tells the layer the network changed; no call runs in it here. */
    public static void jniOnNetworkChangedNotify(String callId, boolean exist, String localIp)
    {
    }

    /** Multi-stream mode for new conferences; the layer sends no streams here. */
    public static void jniEnableMultiStream(int mode)
    {
    }

    /** Invites a phone number into a conference; false: the invitation was not sent. */
    public static boolean jniInviteMemberToConf(com.talletia.softda.sdk.ucsp.bean.CallConferenceBook book, String phoneNum)
    {
        return false;
    }
}
