/*
 * Sorts conversation threads so the thread whose last email is newest comes first.
 */
package com.talletia.softda.email.util;

import com.talletia.softda.email.bean.EmailClueInfo;

import java.text.SimpleDateFormat;
import java.util.Comparator;

/**
 * 邮件会话中的分类排序,主要针对邮件按时间逆序排列
 *
 */
public class EmailClueTimeCompatator implements Comparator<EmailClueInfo>{
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
	//排序比较函数
	public int compare(EmailClueInfo ec1 , EmailClueInfo ec2)
	{
		// Each date is formatted as a fixed-width yyyyMMddHHmmss string, so comparing the strings
		// as text matches time order; the minus sign reverses that order.
		String time1 = sdf.format(ec1.getLastClueEmailDate());
		String time2 = sdf.format(ec2.getLastClueEmailDate());
		//返回逆序排列
		return -time1.compareTo(time2);
	}
	
}
