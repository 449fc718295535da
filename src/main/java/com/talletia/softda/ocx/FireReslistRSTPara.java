package com.talletia.softda.ocx;

/**
 * lExAnchorNum and lElemNum are kept apart from their arrays; nothing here keeps them equal to the
 * array lengths.
 */
public class FireReslistRSTPara {
    String cNameType;//分组名
    String cDisplayName;//显示名
    long lExAnchorNum;//扩展链接
    String[] cExAnchorArray;//扩展链接名称
    long lElemNum;//成员数量
    FireReslistEtyElemPara[] EntryElemArray;//成员
}
