/*
 * Holds one public int code, 0 until set, and has no methods.
 */
package com.talletia.softda.ocx;

public class FireReturnModifyMyPasswordPara {
    public int lCode;
}
