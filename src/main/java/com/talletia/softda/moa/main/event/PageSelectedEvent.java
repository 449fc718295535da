/*
 * Holds a page position and a Context, both fixed at construction. toString prints both, with the
 * Context shown through its own toString.
 */
package com.talletia.softda.moa.main.event;

import android.content.Context;

public class PageSelectedEvent {
	private int position;
	private Context mContext;
	
	public PageSelectedEvent(int position, Context mContext){
		this.position = position;
		this.mContext = mContext;
	}

	public int getPosition() {
		return position;
	}

	public Context getmContext() {
		return mContext;
	}

	@Override
	public String toString() {
		return "PageSelectedEvent position[" + position + "] mContext[" + mContext + "]";
	}
	
}
