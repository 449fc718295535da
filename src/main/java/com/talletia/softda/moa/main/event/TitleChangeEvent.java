/*
 * Pairs a pager index with a title string. The constructor always overwrites the empty default
 * title, even when it is given null.
 */
package com.talletia.softda.moa.main.event;

public class TitleChangeEvent {
	private String title = "";
	private int pagerIndex;
	
	public TitleChangeEvent(int pagerIndex, String title){
		this.pagerIndex = pagerIndex;
		this.title = title;
	}

	public int getPagerIndex() {
		return pagerIndex;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public String toString() {
		return "TitleChangeEvent pagerIndex[" + pagerIndex + "] title[" + title + "]";
	}
	
}
