/*
 * Plain holder of six public fields, each initialised to an empty string, 0 or 1.
 */
package com.talletia.softda.util;

public class OperDialogInfo {
	public String text = "";

	public int style = 1;
	
	public int position = 0;

	public String mstrContent = "";

	public int miDialogType = 0;

	public int miElaspeTime = 0;
	
}
