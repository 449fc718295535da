package com.talletia.softda.moa.main.event;

/**
 * Carries the visibility (View.VISIBLE, View.GONE) for the main screen's header.
 */
public class HeaderChangeEvent {

	private int visibility;

	public HeaderChangeEvent(int visibility) {
		this.visibility = visibility;
	}

	public int getVisibility() {
		return visibility;
	}

	@Override
	public String toString() {
		return "HeaderChangeEvent visibility[" + visibility + "]";
	}

}
