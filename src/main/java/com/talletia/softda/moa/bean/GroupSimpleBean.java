package com.talletia.softda.moa.bean;

/**
 * A group as the user's group table keeps it: its URI and name.
 */
public class GroupSimpleBean
{
    public String uri;
    public String name;
}
