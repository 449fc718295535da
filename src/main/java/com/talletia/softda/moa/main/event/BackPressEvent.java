/*
 * An event that carries no data; only its type is the signal.
 */
package com.talletia.softda.moa.main.event;

public class BackPressEvent {
	
	public BackPressEvent(){}
}
