package com.talletia.softda.sdk_psmodule;

import com.talletia.softda.sdk.jni.JniNative;
import com.talletia.softda.sdk.util.StringUtils;

/**
 * Requests of the presence module of the SDK: QR codes of groups and public accounts. The answer
 * comes back as a QRCodeResult with the request's id.
 */
public class PsModuleController
{
    /** QR code types: a user, a group, a public account, a conference. */
    public static final int QR_USER = 0;
    public static final int QR_GROUP = 1;
    public static final int QR_PUB_ACCOUNT = 2;

    private static final PsModuleController INSTANCE = new PsModuleController();

    public static PsModuleController getInstance()
    {
        return INSTANCE;
    }

    /** Asks for the QR code of uri of the given type; returns the request id. */
    public String getQRCode(String uri, int type)
    {
        String reqId = StringUtils.getUniqueStrId();
        JniNative.jniGetQRCode(reqId, uri, type, "", "", "", 0);
        return reqId;
    }

    public String getGroupQRCode(String groupUri)
    {
        return getQRCode(groupUri, QR_GROUP);
    }
}
