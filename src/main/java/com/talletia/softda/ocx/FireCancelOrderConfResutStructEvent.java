package com.talletia.softda.ocx;

/**
 * Result of cancelling a booked conference, matched to its request by cConfURI.
 */
public class FireCancelOrderConfResutStructEvent
{

	/*回调消息携带的会议ID*/
	public String cConfURI;
	/*结果 0-失败 1-成功 */
	public int iStatus;
}
