/*
 * Wraps an array of public-account items returned together.
 */
package com.talletia.softda.ocx;

import java.util.Arrays;

public class FirePubAccountList {
	public FirePubAccountItem[] pubAccountList;

	/**
	 * Arrays.toString prints null when pubAccountList is unset.
	 */
	@Override
	public String toString() {
		return "FirePubAccountList{" +
				"pubAccountList=" + Arrays.toString(pubAccountList) +
				'}';
	}
}
