/*
 * Package-private pair of a numeric media id and a media-type string.
 */
package com.talletia.softda.ocx;

public
class FireConfSupportMeida
{
	int iID;
	String cMediaType;
}
