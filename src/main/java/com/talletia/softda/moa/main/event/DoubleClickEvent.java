package com.talletia.softda.moa.main.event;

/**
 * Posted when the tab of the page shown is tapped twice quickly; carries the page index.
 */
public class DoubleClickEvent {

	private int pageIndex;

	public DoubleClickEvent(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	@Override
	public String toString() {
		return "DoubleClickEvent pageIndex[" + pageIndex + "]";
	}

}
