package com.talletia.softda.ocx;

/**
 * lNum is kept apart from ReslistRSTArray; nothing here keeps it equal to the array length.
 */
public class FireReslistResultPara {
    long lResult;//结果码
    long lNum;//NameType 数量
    FireReslistRSTPara[] ReslistRSTArray;//NameType组
}
