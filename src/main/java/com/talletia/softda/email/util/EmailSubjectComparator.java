/*
 * Sorts email abstracts in ascending order by subject pinyin, using plain String order.
 */
package com.talletia.softda.email.util;

import com.talletia.softda.email.bean.EmailAbstract;

import java.util.Comparator;

/**
 * 邮件模块中的主题的分类排序
 *
 */
public class EmailSubjectComparator implements Comparator<EmailAbstract>{

	@Override
	public int compare(EmailAbstract ea1 , EmailAbstract ea2)
	{
		//按拼音排序
		return ea1.getPinyinSubject().compareTo(ea2.getPinyinSubject());
	}
	
}
