/*
 * Sorts sender entries in ascending order by sender pinyin, using plain String order.
 */
package com.talletia.softda.email.util;

import com.talletia.softda.email.bean.EmailSenderInfo;

import java.util.Comparator;

/**
 * 邮件分组中的分类排序
 *
 */
public class EmailSenderListComparator implements Comparator<EmailSenderInfo>{

	@Override
	public int compare(EmailSenderInfo es1 , EmailSenderInfo es2)
	{
		//按发件人拼音排序
		return es1.getPinyinSender().compareTo(es2.getPinyinSender());
	}
	
}
