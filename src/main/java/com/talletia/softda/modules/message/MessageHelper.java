package com.talletia.softda.modules.message;

import com.talletia.softda.im.bean.ImMessage;

import java.util.ArrayList;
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
}
