package com.talletia.softda.sdk_monitor;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One traced request: its id, its type and the data attached to it.
 */
public class TraceBuilder
{
    private final String reqId;
    private final int type;
    private final Map<String, String> attachData = new LinkedHashMap<String, String>();

    public TraceBuilder(String reqId, int type)
    {
        this.reqId = reqId;
        this.type = type;
    }

    public void clearAttachData()
    {
        attachData.clear();
    }
}
