/*
 * A holder for one int visibility, set in the constructor and read back through getVisibility.
 */
package com.talletia.softda.moa.main.event;

public class BottomChangeEvent {
	
	private int visibility;
	
	public BottomChangeEvent(int visibility){
		
		this.visibility = visibility;
	}

	public int getVisibility() {
		return visibility;
	}
	
	@Override
	public String toString() {
		return "BottomChangeEvent visibility[" + visibility + "]";	
	}
	
}
