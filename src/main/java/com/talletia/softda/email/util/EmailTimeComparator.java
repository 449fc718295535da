/*
 * Sorts email abstracts by date, newest first, through one formatter shared by all instances.
 */
package com.talletia.softda.email.util;

import com.talletia.softda.email.bean.EmailAbstract;

import java.text.SimpleDateFormat;
import java.util.Comparator;

/**
 * 邮件模块中的分类排序
 *
 */
public class EmailTimeComparator implements Comparator<EmailAbstract>{
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
	//排序比较函数
	public int compare(EmailAbstract ea1 , EmailAbstract ea2)
	{
		// The fixed-width yyyyMMddHHmmss strings compare in time order, and the negation puts
		// later dates first.
		String time1 = sdf.format(ea1.getDate());
		String time2 = sdf.format(ea2.getDate());
		//返回逆序排列
		return -time1.compareTo(time2);
	}
	
}
