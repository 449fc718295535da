/*
 * Sorts email abstracts in ascending order by folder full name, using plain String order.
 */
package com.talletia.softda.email.util;

import com.talletia.softda.email.bean.EmailAbstract;

import java.util.Comparator;

/**
 * 邮件文件夹中的分类排序
 *
 */
public class EmailFolderFullNameComparator implements Comparator<EmailAbstract>{

	@Override
	public int compare(EmailAbstract ea1 , EmailAbstract ea2)
	{
		//按FolderFullName排序
		return ea1.getFolderFullName().compareTo(ea2.getFolderFullName());
	}
	
}
