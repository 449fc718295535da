/*
 * Holds the pinyin forms of one email's searchable text, keyed by the email's UID: the sender
 * name, one entry per recipient name, and the subject. Every field starts as an empty string or an
 * empty list, so a new instance never returns null until a setter is passed null. The getters and
 * setters only read and replace fields; nothing here converts text to pinyin.
 */
package com.talletia.softda.email.uibean;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮件的拼音信息描述
 *
 */
public class EmailPinyinInfo {
    //邮件的UID唯一标识
    private String totalUid = "";
    /**
     * Sender's name in pinyin; empty until set.
     */
    private String senderNamePinyin = "";
    //收件人拼音名列表
    private List<String> recNamePinyinList = new ArrayList<String>();
    //主题名拼音
    private String subjectPinyin = "";

    /**
     * 获取邮件的UID唯一标识
     * @return
     */
    public String getTotalUid()
    {
        return totalUid;
    }

    /**
     * 设置邮件的UID唯一标识
     * @param totalUid 邮件的UID唯一标识
     */
    public void setTotalUid(String totalUid)
    {
        this.totalUid = totalUid;
    }

    /**
     * 获取发件人姓名拼音
     * @return
     */
    public String getSenderNamePinyin()
    {
        return senderNamePinyin;
    }

    /**
     * 设置发件人姓名拼音
     * @param senderNamePinyin
     */
    public void setSenderNamePinyin(String senderNamePinyin)
    {
        this.senderNamePinyin = senderNamePinyin;
    }

    /**
     * 获取收件人拼音列表
     * @return
     */
    public List<String> getRecNamePinyinList()
    {
        // Returns the stored list itself, so adding to it changes this object.
        return recNamePinyinList;
    }

    /**
     * 设置收件人拼音列表
     * @param recNamePinyinList
     */
    public void setRecNamePinyinList(List<String> recNamePinyinList)
    {
        // Keeps the caller's list reference, so later changes to that list show here; null
        // replaces the empty default.
        this.recNamePinyinList = recNamePinyinList;
    }

    /**
     * 获取主题拼音
     * @return
     */
    public String getSubjectPinyin()
    {
        return subjectPinyin;
    }

    /**
     * 设置主题拼音
     * @param subjectPinyin
     */
    public void setSubjectPinyin(String subjectPinyin)
    {
        this.subjectPinyin = subjectPinyin;
    }
}
