/*
 * Raw Comparator that orders PhoneAddrBook entries by their pinyin field, ignoring case. compare
 * casts both arguments, so any other type throws ClassCastException.
 */
package com.talletia.softda.util;

import com.talletia.softda.im.bean.PhoneAddrBook;

import java.util.Comparator;

@SuppressWarnings("rawtypes")
public class PhoneNameCompare implements Comparator {

	private PhoneNameCompare(){}
	
	public int comparePinyin(PhoneAddrBook bo1, PhoneAddrBook bo2) {
		return bo1.pinyin.compareToIgnoreCase(bo2.pinyin);
		}
	
	@Override
	public int compare(Object arg0, Object arg1) {
		return comparePinyin((PhoneAddrBook)arg0, (PhoneAddrBook)arg1);
	}

}
