package com.talletia.softda.sdk_psmodule;

import android.os.Bundle;

import com.talletia.softda.sdk.jni.JniNative;
import com.talletia.softda.sdk.ps.bean.QRCodeResult;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;

/**
 * Requests of the presence module of the SDK: QR codes of groups and public accounts. The answer
 * comes back as a QRCodeResult, which goes on to the code's screen.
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

    /**
     * The layer's answer to the QR code request of uri: the group's (150103) or the public
     * account's (150104) QR code screen gets the code's file, its validity and the uri.
     */
    public void getQRCodeNotify(String uri, int type, QRCodeResult result)
    {
        Bundle data = new Bundle();
        data.putInt("iReturnCode", result.resultCode);
        data.putString("filePath", result.filePath);
        data.putString("validTime", result.validTime);
        data.putString("uri", uri);
        ImUiCallbackInterfaceImpl.dispatchData(type == QR_GROUP ? 150103 : 150104, data);
    }
}
