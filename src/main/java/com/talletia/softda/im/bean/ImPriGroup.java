/*
 * Mutable group record with a name, an ordered list of member URIs and a map of online members;
 * defaultGroup starts at DEFAULT_GROUP (0), and NO_DEFAULT_GROUP is 1. toString prints all four
 * fields.
 */
package com.talletia.softda.im.bean;

import java.util.ArrayList;
import java.util.HashMap;

public class ImPriGroup
{
    public static final int DEFAULT_GROUP = 0;
    public static final int NO_DEFAULT_GROUP = 1;
    public int defaultGroup = 0;
    public String groupName = "";
    public HashMap<String, String> onlineMemMap = new HashMap<String, String>();
    public ArrayList<String> userUriList = new ArrayList<String>();

    
    public String toString()
    {
        return "ImPriGroup{defaultGroup=" + defaultGroup + ", groupName='" + groupName + '\'' + ", onlineMemMap=" + onlineMemMap + ", userUriList=" + userUriList + '}';
    }
}
