/*
 * Posts the status-toast Runnable to the activity's chatHandler, so the toast is built and shown
 * on that handler's thread.
 */
package com.talletia.softda.moa;

final class ChattingActivity$15 implements Runnable
{
	final ChattingActivity activity;

	ChattingActivity$15(ChattingActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run()
	{
		activity.chatHandler.post(new ChattingActivity$15$1(this));
	}
}
