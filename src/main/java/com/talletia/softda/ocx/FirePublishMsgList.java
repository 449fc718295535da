/*
 * Header of a batch of published messages plus its item array; toString uses the items' bracket
 * style, nesting each item's output inside msglist[...] through Arrays.toString.
 */
package com.talletia.softda.ocx;

import java.util.Arrays;

public class FirePublishMsgList {
    public int msgType;
    public String pubAccId;
    public String time;
    public String msgid;
    public int seq;
    public FirePublishMsgItem[] msglist;

    @Override
    public String toString() {
        return "msgType[" + msgType + "]" +
                "pubAccId[" + pubAccId + "]" +
                "time[" + time +"]" +
                "msgid[" + msgid +"]" +
                "seq[" + seq + "]" +
                "msglist[" + Arrays.toString(msglist) + "]";
    }
}
