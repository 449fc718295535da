/*
 * Marks a message as sent (0) or received (1) through type, which defaults to sent.
 */
package com.talletia.softda.moa.bean;

public class MessageBean {
	public static int TYPE_SEND = 0;
	public static int TYPE_RECEIVE = 1;
	public int type = 0;
}
