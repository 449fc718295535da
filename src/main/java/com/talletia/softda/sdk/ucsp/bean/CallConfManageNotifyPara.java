package com.talletia.softda.sdk.ucsp.bean;

import java.util.ArrayList;

/**
 * The answer to a conference management request (book, query, cancel ...).
 */
public class CallConfManageNotifyPara
{
    public int aNotifyType;
    /** The id of the request this answers. */
    public String streamingNO;
    public boolean success;
    public int result;
    public ArrayList<ConfCallBriefInfo> confInfoList;
}
