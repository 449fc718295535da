/*
 * A Serializable record of a directory person, whose nested MobileInfo and TelephoneInfo types are
 * Serializable too, so a whole contact with its numbers can be serialized. The phone lists start
 * empty and have no setters, so callers add to the list that a getter returns. isUsedMOA and
 * isMoaUser read the same flag.
 */
package com.talletia.softda.moa.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A person of the enterprise directory, as a department search lists it.
 */
public class EnterpContact implements Serializable
{
    private static final long serialVersionUID = 1L;

    /** A mobile number of the contact. */
    public static class MobileInfo implements Serializable
    {
        private static final long serialVersionUID = 1L;
        public String mobile;
    }

    /** An office number of the contact. */
    public static class TelephoneInfo implements Serializable
    {
        private static final long serialVersionUID = 1L;
        public String telphone;
    }

    private String uri;
    private String name;
    private String title;
    private String position;
    private String remark;
    private boolean usedMOA;
    /**
     * getMobileList, getMobileInfos and getMobiles all return this same list object, so an
     * addition through one shows in the others.
     */
    private List<MobileInfo> mobileList = new ArrayList<MobileInfo>();
    private List<TelephoneInfo> telephoneList = new ArrayList<TelephoneInfo>();

    public String getUri()
    {
        return uri;
    }

    public void setUri(String uri)
    {
        this.uri = uri;
    }

    /** The name as the directory lists it ("name,department" or just the name). */
    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getPosition()
    {
        return position;
    }

    public void setPosition(String position)
    {
        this.position = position;
    }

    public String getRemark()
    {
        return remark;
    }

    public void setRemark(String remark)
    {
        this.remark = remark;
    }

    public boolean isUsedMOA()
    {
        return usedMOA;
    }

    public void setUsedMOA(boolean usedMOA)
    {
        this.usedMOA = usedMOA;
    }

    /**
     * Same flag as isUsedMOA.
     */
    public boolean isMoaUser()
    {
        return usedMOA;
    }

    public List<MobileInfo> getMobileList()
    {
        return mobileList;
    }

    public List<MobileInfo> getMobileInfos()
    {
        return mobileList;
    }

    public List<MobileInfo> getMobiles()
    {
        return mobileList;
    }

    /**
     * The live list, not a copy.
     */
    public List<TelephoneInfo> getTelephoneList()
    {
        return telephoneList;
    }
}
