/*
 * Converts between javax.mail InternetAddress objects and the single string used to store address
 * lists. Each address is written as "name<address>" when it has a display name and as the bare
 * address otherwise, and each one is followed by the divider. Parsing reverses this: it splits on
 * the divider and reads the text inside the angle brackets.
 */
package com.talletia.softda.email.util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import javax.mail.internet.InternetAddress;

public class EmailAddressUtil {
	//解析数据库中的地址字符串，形成InternetAddress
	public static ArrayList<InternetAddress> getInternetAddress(String src, String divider) {
		ArrayList<InternetAddress> tempList = new ArrayList<InternetAddress>();
		String tempSrc = src;
		
		int dividerPos = tempSrc.indexOf(divider);
		while(dividerPos > 0) {
			String temp = tempSrc.substring(0, dividerPos);
			String tempAddress;
			String tempCname;
			// The name is the text before "<" and the address is the text between "<" and the
			// first ">".
			if(temp.indexOf("<") >= 0) {
				int braIndex = temp.indexOf("<");
				int ketIndex = temp.indexOf(">");
				tempAddress = temp.substring(braIndex + 1, ketIndex);
				tempCname = temp.substring(0, braIndex);
				// An empty name becomes null, so "<a@b>" yields an address with no display name.
				if(tempCname.length() == 0) {
					tempCname = null;
				}
			} else {
				tempAddress = temp;
				tempCname = null;
			}
			
			try {
				InternetAddress tempInternetAddress = new InternetAddress(tempAddress, tempCname);
				tempList.add(tempInternetAddress);
			} catch (UnsupportedEncodingException e) {
				// If an address cannot be built, it is skipped and the rest of the string is still
				// parsed.
				e.printStackTrace();
			}
			
			// Moves one character past the divider, then searches again in the remaining text.
			tempSrc = tempSrc.substring(dividerPos + 1);
			dividerPos = tempSrc.indexOf(divider);
		}
		
		// Handles a last segment that has no divider after it, so strings written with or without
		// a trailing divider both parse.
		if(tempSrc.length() > 0) {
			String temp = tempSrc;
			String tempAddress;
			String tempCname;
			if(temp.indexOf("<") >= 0) {
				int braIndex = temp.indexOf("<");
				int ketIndex = temp.indexOf(">");
				tempAddress = temp.substring(braIndex + 1, ketIndex);
				tempCname = temp.substring(0, braIndex);
			} else {
				tempAddress = temp;
				tempCname = null;
			}
			
			try {
				InternetAddress tempInternetAddress = new InternetAddress(tempAddress, tempCname);
				tempList.add(tempInternetAddress);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		return tempList;
	}
	
	//形成数据库中存储的地址字符串，记录名字
	public static String formDbStringFromAddress(InternetAddress addr) {
		if(addr.getPersonal() != null) {
			return addr.getPersonal() + "<" + addr.getAddress() + ">";
		} else {
			return addr.getAddress();
		}
	}
	
	/**
	 * Every address, including the last, gets a trailing divider. A null or empty list yields "".
	 */
	public static String formDbStringFromAddressList(ArrayList<InternetAddress> addrList, String divider) {
		String s="";
		if(addrList != null && addrList.size() > 0) {
			StringBuffer s1 = new StringBuffer();
			int count = addrList.size();
			for(int i = 0; i < count; i++) {
				s1.append(formDbStringFromAddress(addrList.get(i)));
				s1.append(divider);
			}
			s = s1.toString();
		}
		
		return s;
	}
	
}
