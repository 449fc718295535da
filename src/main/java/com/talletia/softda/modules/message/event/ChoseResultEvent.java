package com.talletia.softda.modules.message.event;

import java.util.ArrayList;
import java.util.Map;

/**
 * What the contact picker posts when the user confirms a choice: the tag the picker was opened
 * with (sessionUri), the kind of choice (type), the data it was opened with, and the chosen URIs
 * (with their names).
 */
public class ChoseResultEvent
{
    private final String sessionUri;

    private final int type;

    private final String data;

    private final ArrayList<String> uriList;

    private final Map<String, String> uriNames;

    public ChoseResultEvent(String sessionUri, int type, String data, ArrayList<String> uriList,
                            Map<String, String> uriNames)
    {
        this.sessionUri = sessionUri;
        this.type = type;
        this.data = data;
        this.uriList = uriList;
        this.uriNames = uriNames;
    }

    public String getSessionUri()
    {
        return sessionUri;
    }

    public int getType()
    {
        return type;
    }

    public String getData()
    {
        return data;
    }

    public ArrayList<String> getUriList()
    {
        return uriList;
    }

    public Map<String, String> getUriNames()
    {
        return uriNames;
    }

    @Override
    public String toString()
    {
        return "ChoseResultEvent{sessionUri='" + sessionUri + "', type=" + type + ", data='" + data + "', uriList="
                + uriList + "}";
    }
}
