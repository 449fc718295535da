/*
 * Holds a call type and four number strings in public fields, with bean-style getters and setters
 * over the same fields.
 */
package com.talletia.softda.ocx;

public class UCSNormalCallMethodPara {

	
//	 0:单呼 
	public int iType;
	public String cNumber1;  	/*被叫号码*/
	public String cNumber2;		/*主叫号码*/
	public String cNumber3;		/*真实主叫号码*/
	public String cNumber4;		/*今天用不到*/
	
	
	/**
	 * The numbers start as "" rather than null, so reads made before any setter return empty
	 * strings.
	 */
	public UCSNormalCallMethodPara() {
		super();
		iType = 0;
		cNumber1 = "";
		cNumber2 = "";
		cNumber3 = "";
		cNumber4 = "";
	}
	public String getcNumber1() {
		return cNumber1;
	}
	public String getcNumber2() {
		return cNumber2;
	}
	public String getcNumber3() {
		return cNumber3;
	}
	public String getcNumber4() {
		return cNumber4;
	}
	public int getiType() {
		return iType;
	}
	/**
	 * The setters store whatever they are given, null included, with no check.
	 */
	public void setcNumber1(String cNumber1) {
		this.cNumber1 = cNumber1;
	}
	public void setcNumber2(String cNumber2) {
		this.cNumber2 = cNumber2;
	}
	public void setcNumber3(String cNumber3) {
		this.cNumber3 = cNumber3;
	}

	public void setcNumber4(String cNumber4) {
		this.cNumber4 = cNumber4;
	}
	public void setiType(int iType) {
		this.iType = iType;
	}
	
	
	
	
}
