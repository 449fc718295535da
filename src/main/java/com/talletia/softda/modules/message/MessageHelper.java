package com.talletia.softda.modules.message;

import android.graphics.Bitmap;

import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.im.interf.ImUiInterface;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.util.MoaGlobalVarManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Messages waiting for the contact picker: a screen that forwards messages hands them over under
 * a tag, and the picker takes them back once the user has chosen whom to send them to.
 */
public class MessageHelper
{
    private static final Map<String, ArrayList<ImMessage>> forwardMsgMap = new ConcurrentHashMap<>();

    /** Keeps the messages to forward under the picker tag (the last hand-over under a tag wins). */
    public static void choseContact(String choseType, ArrayList<ImMessage> messages)
    {
        if (choseType == null || messages == null)
        {
            return;
        }
        forwardMsgMap.put(choseType, messages);
    }

    /** The messages waiting under a picker tag, or null. */
    public static ArrayList<ImMessage> getForwardMessages(String choseType)
    {
        return choseType == null ? null : forwardMsgMap.get(choseType);
    }

    public static void clearForwardMsgMap()
    {
        forwardMsgMap.clear();
    }

    /**
     * Saves the bitmap as a PNG in the app's cache and sends it as a picture message (with the
     * text) to each URI; true when every send was handed over.
     */
    public static boolean sendPngImage(String text, Bitmap bitmap, List<String> uris, boolean isOriginal,
                                       boolean isSnap, int snapTime, int fileSeekSize)
    {
        if (bitmap == null || uris == null || uris.isEmpty() || MoaGlobalVarManager.getAppContext() == null)
        {
            return false;
        }
        File file = new File(MoaGlobalVarManager.getAppContext().getCacheDir(), StringUtils.getUniqueStrId() + ".png");
        try (FileOutputStream out = new FileOutputStream(file))
        {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out))
            {
                return false;
            }
        }
        catch (IOException e)
        {
            return false;
        }
        boolean sent = true;
        for (String uri : uris)
        {
            sent &= ImUiInterface.sendAttachMessage(35L, file.getAbsolutePath(), "image/x-png",
                    text == null ? "" : text, uri, StringUtils.getUniqueStrId());
        }
        return sent;
    }

    /**
     * Sends the message (or, when it is null, the messages waiting under the picker tag choseType)
     * to each chosen URI (the keys of uriNames); text, when given, replaces a message's content.
     * True when every send was handed over.
     */
    public static boolean forwardMessage(String text, String choseType, Map<String, String> uriNames, ImMessage message)
    {
        ArrayList<ImMessage> messages = new ArrayList<>();
        if (message != null)
        {
            messages.add(message);
        }
        else if (getForwardMessages(choseType) != null)
        {
            messages.addAll(getForwardMessages(choseType));
        }
        if (messages.isEmpty() || uriNames == null || uriNames.isEmpty())
        {
            return false;
        }
        boolean sent = true;
        for (ImMessage msg : messages)
        {
            String body = text != null && !text.isEmpty() ? text
                    : (msg.subContent != null && !msg.subContent.isEmpty() ? msg.subContent : msg.content);
            for (String uri : uriNames.keySet())
            {
                sent &= ImUiInterface.sendMessage(msg.sdkMsgType, 0, body == null ? "" : body, "", uri,
                        StringUtils.getUniqueStrId(), "", 0);
            }
        }
        return sent;
    }
}
