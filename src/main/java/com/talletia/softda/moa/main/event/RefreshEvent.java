package com.talletia.softda.moa.main.event;

/**
 * Has no fields: pages reload their texts (language, names) when they receive it.
 */
public class RefreshEvent {

	public RefreshEvent() {
	}

}
