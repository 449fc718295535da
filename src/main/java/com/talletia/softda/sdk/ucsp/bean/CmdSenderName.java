package com.talletia.softda.sdk.ucsp.bean;

import com.talletia.softda.util.PreferenceUtil;

/**
 * A name the conference server sends in two languages.
 */
public class CmdSenderName
{
    public String senderName;
    public String senderNameEn;

    /** The name in the language the user chose; the other one when that one is empty. */
    public String getShowName()
    {
        String first = PreferenceUtil.isChineseLanguage() ? senderName : senderNameEn;
        String second = PreferenceUtil.isChineseLanguage() ? senderNameEn : senderName;
        return first == null || first.length() == 0 ? second : first;
    }

    @Override
    public String toString()
    {
        return "CmdSenderName{senderName='" + senderName + "', senderNameEn='" + senderNameEn + "'}";
    }
}
