package com.talletia.softda.modules.message.event;

import com.talletia.softda.im.bean.ImMessage;

/**
 * A click on a chat item that the chat screen deals with: the chat (tag) it came from, what the
 * click means (code: 0 selects the item in batch mode, 160617 opens a file) and the message.
 */
public class ConvertViewItemOnclickEvent
{
    private final String chatTag;

    private final int code;

    private final ImMessage imMessage;

    public ConvertViewItemOnclickEvent(String chatTag, int code, ImMessage imMessage)
    {
        this.chatTag = chatTag;
        this.code = code;
        this.imMessage = imMessage;
    }

    public String getChatTag()
    {
        return chatTag;
    }

    public int getCode()
    {
        return code;
    }

    public ImMessage getImMessage()
    {
        return imMessage;
    }
}
