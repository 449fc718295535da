package com.talletia.softda.moa.main.event;

/**
 * Posted when the tab of the page shown is tapped again; carries the page index.
 */
public class SingleClickEvent {

	private int pageIndex;

	public SingleClickEvent(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	@Override
	public String toString() {
		return "SingleClickEvent pageIndex[" + pageIndex + "]";
	}

}
