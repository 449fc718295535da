package com.talletia.softda.moa.main.event;

/**
 * Carries the count shown as the tip of its tab on the main screen.
 */
public class NewMsgEvent {

	private int count;

	public NewMsgEvent(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	@Override
	public String toString() {
		return "NewMsgEvent count[" + count + "]";
	}

}
