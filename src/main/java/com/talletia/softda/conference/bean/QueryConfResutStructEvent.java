/*
 * Pairs a fired conference query event with an integer group id; ComparatorConference orders these
 * by fireEvent.cStartTime.
 */
package com.talletia.softda.conference.bean;

import com.talletia.softda.ocx.FireQueryConfResutStructEvent;

public class QueryConfResutStructEvent
{
    public int groupId;
    public FireQueryConfResutStructEvent fireEvent;
}
