/*
 * Holds one package-private int return code, 0 until assigned, and has no methods.
 */
package com.talletia.softda.ocx;

public class FireReturnCodeLoginInfoPara {
    int iReturnCode;//OCX返回码
}
