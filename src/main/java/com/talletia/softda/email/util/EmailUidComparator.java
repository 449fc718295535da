/*
 * Orders email abstracts by uid, largest first, the order that EmailUtil.getTailPosition searches.
 */
package com.talletia.softda.email.util;

import com.talletia.softda.email.bean.EmailAbstract;

import java.util.Comparator;

public class EmailUidComparator implements Comparator<EmailAbstract> {
	/**
	 * Sorts by descending uid. Returns 0 for equal uids.
	 */
	@Override
	public int compare(EmailAbstract ea1, EmailAbstract ea2) {
		// Explicit comparisons avoid returning a difference that could overflow int.
		if (ea1.getUid() > ea2.getUid())
			return -1;
		else if (ea1.getUid() < ea2.getUid())
			return 1;
		else
			return 0;
	}
}
