package com.talletia.softda.sdk.jni;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talletia.softda.sdk.message.bean.ConvertToTxtResult;
import com.talletia.softda.sdk.ps.bean.QRCodeResult;
import com.talletia.softda.sdk_psmodule.PsModuleController;
import com.talletia.softda.sdk_ucsp.util.UcspManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the SDK's JNI layer (a native library that does not load on the JVM): the calls
 * the app makes, each answering as the layer does when it cannot serve the request (not sent,
 * nothing configured), but QR codes, which it writes.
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

    /**
     * Asks for a QR code: the code of what is asked (type 3 the meeting confNum, else the user,
     * group or public account uri, as the app's card codes name them) is written as a picture,
     * valid for 30 days, and answered one round trip later on another thread, through the
     * program's notify path: the meeting's to the conference manager, the others to the presence
     * module.
     */
    public static boolean jniGetQRCode(String reqId, String uri, int type, String callId, String confNum,
                                       String confId, int flag)
    {
        String[] kinds = {"QR_USER", "userUri", "QR_GROUP", "groupUri", "QR_PUBACC", "pubAccId"};
        Map<String, Object> code = new LinkedHashMap<>();
        Map<String, String> info = new LinkedHashMap<>();
        if (type == 3)
        {
            code.put("action", "QR_MEETING");
            info.put("confNum", confNum);
            info.put("callID", callId);
        }
        else if (type >= 0 && type < 3)
        {
            code.put("actionName", kinds[2 * type]);
            info.put(kinds[2 * type + 1], uri);
        }
        else
        {
            return false;
        }
        code.put("actionInfo", info);
        QRCodeResult result = new QRCodeResult();
        result.validTime = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + 30 * 86400000L));
        try
        {
            BitMatrix matrix = new QRCodeWriter().encode(new Gson().toJson(code), BarcodeFormat.QR_CODE, 240, 240);
            Bitmap picture = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
            for (int x = 0; x < matrix.getWidth(); x++)
            {
                for (int y = 0; y < matrix.getHeight(); y++)
                {
                    picture.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            File file = File.createTempFile("qr-" + reqId, ".png");
            try (FileOutputStream out = new FileOutputStream(file))
            {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            result.resultCode = 200;
            result.filePath = file.getPath();
        }
        catch (WriterException | IOException e)
        {
            result.resultCode = 500;
        }
        new Thread(() -> {
            try
            {
                Thread.sleep(500); // the server's answer comes one round trip later
            }
            catch (InterruptedException e)
            {
                return;
            }
            if (type == 3)
            {
                UcspManager.getInstance().getMeetingQrCodeNotify(result);
            }
            else
            {
                PsModuleController.getInstance().getQRCodeNotify(uri, type, result);
            }
        }, "qr-code").start();
        return true;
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
