/*
 * Raw Comparator over user keys. It looks each key up in MainService.imUserMap and orders the
 * found users by pinyinName, ignoring case. Non-String arguments throw ClassCastException.
 */
package com.talletia.softda.util;

import com.talletia.softda.MainService;
import com.talletia.softda.im.bean.ImUser;

import java.util.Comparator;

@SuppressWarnings("rawtypes")
public class UserNameCompare implements Comparator {

	private UserNameCompare(){}
	
	public int compareUserPinyin(String bo1, String bo2) {
		ImUser user1 = MainService.imUserMap.get(bo1);
		ImUser user2 = MainService.imUserMap.get(bo2);
		// Keys missing from MainService.imUserMap compare as equal.
		if(user1 != null && user2 != null){
			// The negation reverses the order to descending. For example, "li" against "wang"
			// compares as negative, the negated result is positive, and so "wang" sorts first.
			return -user1.pinyinName.compareToIgnoreCase(user2.pinyinName);
		}else{
			return 0;
		}
		}
	
	@Override
	public int compare(Object arg0, Object arg1) {
		return compareUserPinyin((String)arg0, (String)arg1);
	}

}
