package com.talletia.softda.email.bean;

import java.util.ArrayList;

import javax.mail.internet.InternetAddress;

/**
 * 群邮件的收件人显示
 *
 */
public class EmailReceiverInfo
{
    /**
     * 收件人类型
     */
    private int type;
    /**
     * 需要展示的收件人
     */
    private ArrayList<InternetAddress> personList;

    /**
     * 是否展示选中状态
     */
    private boolean showFlag;

    /**
     * Starts with type 0, an empty list and showFlag false, so getPersonList returns non-null
     * until null is set.
     */
    public EmailReceiverInfo()
    {
        type = 0;
        personList = new ArrayList<InternetAddress>();
        showFlag = false;
    }

    /**
     * @return the type
     */
    public int getType()
    {
        return type;
    }

    /**
     * @param type the type to set
     */
    public void setType(int type)
    {
        this.type = type;
    }

    /**
     * @return the personList
     */
    public ArrayList<InternetAddress> getPersonList()
    {
        // Returns the live list, so changes made by the caller alter this object.
        return personList;
    }

    /**
     * @param personList the personList to set
     */
    public void setPersonList(ArrayList<InternetAddress> personList)
    {
        this.personList = personList;
    }

    /**
     * @return the showFlag
     */
    public boolean isShowFlag()
    {
        return showFlag;
    }

    /**
     * @param showFlag the showFlag to set
     */
    public void setShowFlag(boolean showFlag)
    {
        this.showFlag = showFlag;
    }

}
