/*
 * Reuses the send-side audio click handling unchanged, passing the chat screen and message
 * straight to it.
 */
package com.talletia.softda.moa.pubaccount.widget;

import com.talletia.softda.moa.pubaccount.activity.ChattingUI;
import com.talletia.softda.moa.pubaccount.bean.PubAccMsg;

public class ReceiveAudioOnclick extends SendAudioOnclick
{

    public ReceiveAudioOnclick(ChattingUI ui, PubAccMsg msg)
	{
		super(ui, msg);
    }
}
