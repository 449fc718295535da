/*
 * Nested part of MessageTaskContent with start and end time strings and a list of group strings;
 * Jackson fills the public fields, and a JSON array becomes the list.
 */
package com.talletia.softda.im.bean;

import java.util.List;

public class MessageTaskInfo
{
    public String startTime;
    
    public String endTime;
    
    public List<String> groupList;
    
    @Override
    public String toString()
    {
        return String.format("MessageTaskInfo [startTime=%s, endTime=%s, groupList=%s]", startTime, endTime, groupList);
    }
    
    
}
