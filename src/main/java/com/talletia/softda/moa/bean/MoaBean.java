/*
 * Empty class whose private constructor blocks creating instances from outside.
 */
package com.talletia.softda.moa.bean;

public class MoaBean {

	private MoaBean() {
	}
}
