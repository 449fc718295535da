/*
 * Holds eight public string fields with no methods or behavior of its own.
 */
package com.talletia.softda.email.util;

public class TimeForm {
	public String timeFrom1;
	public String timeFrom2;
	public String timeFrom3;
	public String timeFrom4;
	public String timeFrom5;
	public String timeFrom6;
	public String timeFrom7;
	public String timeFrom8;
}
