/*
 * Mixes public fields with nSum and nSequence, which stay package-private.
 */
package com.talletia.softda.ocx;

public class FireSendMessageResultPara {
    public String pDate;
    public String pReceiverURI;
    public String pLocalMsgID;
    long nSum;
    long nSequence;
    public long nType;
    public long iResult;
}
