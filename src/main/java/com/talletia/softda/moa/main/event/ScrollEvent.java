package com.talletia.softda.moa.main.event;

/**
 * Tells the main screen whether its pages may be swiped.
 */
public class ScrollEvent {

	private boolean canScroll;

	public ScrollEvent(boolean canScroll) {
		this.canScroll = canScroll;
	}

	public boolean isCanScroll() {
		return canScroll;
	}

	@Override
	public String toString() {
		return "ScrollEvent canScroll[" + canScroll + "]";
	}

}
