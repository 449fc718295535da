/*
 * Sorts by size, largest first. ea2 minus ea1 is positive when ea2 is bigger: sizes 100 and 300
 * give 200.
 */
package com.talletia.softda.email.util;

import com.talletia.softda.email.bean.EmailAbstract;

import java.util.Comparator;

/**
 * 设置邮件的按照内容大小排序功能
 */
public class EmailSizeComparator implements Comparator<EmailAbstract>
{
    @Override
    public int compare(EmailAbstract ea1, EmailAbstract ea2)
    {
        //按邮件大小比较排序
        return ea2.getSize() - ea1.getSize();
    }
}
