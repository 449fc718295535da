/*
 * Package-private pair of Strings with no methods; both start as null.
 */
package com.talletia.softda.ocx;

public class FireReslistEtyElemPara {
    String cEntryUri;//用户号码或MSISDN、FIXEDNUM、FAX
    String cEntryTime;//添加时间
}
