/*
 * Bundles the possible conference event payloads in one object. Each field is null unless
 * assigned, and only the query results are held as an array.
 */
package com.talletia.softda.ocx;

public class FireIMSConfEventPara {


	/**
	 * The only array field here, so one event can carry several query results.
	 */
	public FireQueryConfResutStructEvent[] fireQueryConfResutStructEvent;
	public FireConfStatusEvent fireConfStatusEvent;
	public FireOrderConfNotifyStructEvent fireOrderConfNotifyStructEvent;
	public FirePreConfMemerList firePreConfMemerList;
	public FireCancelOrderConfResutStructEvent fireCancelOrderConfResutStructEvent;
	public FireConfControlEvent fireConfControlEvent;
	public FireConfAssistantCtrEvent fireConfAssistantCtrEvent;

}
