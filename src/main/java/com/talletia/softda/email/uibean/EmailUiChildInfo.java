/*
 * Describes one child row of an expandable list, which is either a folder or an email abstract.
 * childType says which of the two objects the row means. Both objects are created up front, so
 * either getter returns a usable object even when the row is the other kind.
 */
package com.talletia.softda.email.uibean;

import com.talletia.softda.email.bean.EmailAbstract;
import com.talletia.softda.email.bean.EmailFolder;

/**
 * 从父子ExpandableListView显示的子Item的数据描述。
 * 子列表包含文件夹和邮件摘要
 *
 */
public class EmailUiChildInfo {
    //设置子列表的类型，为文件夹或邮件
    private int childType = 0;
    //子列表的数据部分为邮件文件夹描述
    private EmailFolder emailFolderChild = new EmailFolder();
    //子列表的数据部分为邮件摘要
    private EmailAbstract emailAbstractChild = new EmailAbstract();

    //获取子类型
    public int getChildType()
    {
        return childType;
    }

    //设置子类型
    public void setChildType(int childType)
    {
        // The CHILD_FOLDER and CHILD_EMAIL codes in EmailUiConstant name the two row kinds; the
        // default 0 matches neither.
        this.childType = childType;
    }

    //获取邮件文件夹的相关信息
    public EmailFolder getEmailFolderChild()
    {
        return emailFolderChild;
    }

    //设置邮件文件夹的相关信息
    public void setEmailFolderChild(EmailFolder emailFolderChild)
    {
        this.emailFolderChild = emailFolderChild;
    }

    //获取邮件摘要信息
    public EmailAbstract getEmailAbstractChild()
    {
        return emailAbstractChild;
    }

    //设置邮件摘要信息
    public void setEmailAbstractChild(EmailAbstract emailAbstractChild)
    {
        this.emailAbstractChild = emailAbstractChild;
    }

}
