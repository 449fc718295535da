package com.talletia.softda.ocx;

/**
 * Holds a single blacklist entry; the field is package-private, so only com.talletia.softda.ocx can set
 * it.
 */
public class BlackListArray
{
	/*黑名单用户帐号*/
	String csURI;
}
