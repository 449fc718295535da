/*
 * Turns a tap on an audio message view into a call to the chat activity's audio handler for that
 * one message.
 */
package com.talletia.softda.moa.pubaccount.widget;

import android.view.View;

import com.talletia.softda.moa.pubaccount.activity.ChattingUI;
import com.talletia.softda.moa.pubaccount.activity.PubAccMsgActivity;
import com.talletia.softda.moa.pubaccount.bean.PubAccMsg;

public class SendAudioOnclick implements View.OnClickListener
{
	private PubAccMsgActivity pubAccActivity;

	private PubAccMsg pubAccMsg;
	
	
	public SendAudioOnclick(ChattingUI ui, PubAccMsg pubAccMsg)
	{
		this.pubAccMsg = pubAccMsg;
		// The cast requires ui to be a PubAccMsgActivity; any other ChattingUI throws
		// ClassCastException here, at construction rather than on click.
		pubAccActivity = (PubAccMsgActivity) ui;
	}

	@Override
	public void onClick(View view)
	{
		pubAccActivity.handleAudioClick(pubAccMsg);
		
	}

}
