package com.talletia.softda.sdk.ucsp.bean;

import java.util.HashMap;

/**
 * The conferences the conference layer kept from the last session, given at start.
 */
public class CallLoadCacheNotifyPara
{
    public HashMap<String, String> groupConfCallList;
    public HashMap<String, ConfCallBriefInfo> confCallDic;
}
