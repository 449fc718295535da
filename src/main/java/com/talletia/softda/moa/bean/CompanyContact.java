package com.talletia.softda.moa.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A person of the company directory.
 */
public class CompanyContact implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String uri;
    private String name;
    private String realName;
    private int sortLevel;
    public String pinyinName;
    private String englishName;
    private String displayName;
    private String email;
    private String workAffiliation;
    private String department;
    private String companyName;
    private String companyUri;
    private boolean usedMOA;
    private List<CompanyContact$MobileInfo> mobileList = new ArrayList<CompanyContact$MobileInfo>();
    private List<CompanyContact$TelephoneInfo> telephoneList = new ArrayList<CompanyContact$TelephoneInfo>();

    public String getEnglishName()
    {
        return englishName;
    }

    public void setEnglishName(String englishName)
    {
        this.englishName = englishName;
    }

    public String getUri()
    {
        return uri;
    }

    public void setUri(String uri)
    {
        this.uri = uri;
    }

    /** The name as the directory lists it ("department,name" or just the name). */
    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getRealName()
    {
        return realName;
    }

    public void setRealName(String realName)
    {
        this.realName = realName;
    }

    /** Higher levels sort first. */
    public int getSortLevel()
    {
        return sortLevel;
    }

    public void setSortLevel(int sortLevel)
    {
        this.sortLevel = sortLevel;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    public String getPinyinName()
    {
        return pinyinName;
    }

    public void setPinyinName(String pinyinName)
    {
        this.pinyinName = pinyinName;
    }

    /** The spelling of the name, as the group-member answers give it: kept as the pinyin name. */
    public void setFullSpelling(String fullSpelling)
    {
        this.pinyinName = fullSpelling;
    }

    /** The name the lists sort by: the pinyin name, else the name. */
    public String getSortName()
    {
        return (pinyinName != null && pinyinName.length() > 0) ? pinyinName : name;
    }

    /** The name shown for the contact: the real name, else the name. */
    public String getFullName()
    {
        return (realName != null && realName.length() > 0) ? realName : name;
    }

    /** What the friend list keeps as the contact's list name. */
    public String getContactInfo()
    {
        return getFullName();
    }

    public String getEmail()
    {
        return email;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    /** The department path of the contact ("company/dept/..."). */
    public String getWorkAffiliation()
    {
        return workAffiliation;
    }

    public void setWorkAffiliation(String workAffiliation)
    {
        this.workAffiliation = workAffiliation;
    }

    /** The contact's own department: the last part of the department path unless set. */
    public String getDepartment()
    {
        if (department == null && workAffiliation != null)
        {
            String[] parts = workAffiliation.split("/");
            return parts[parts.length - 1];
        }
        return department;
    }

    public void setDepartment(String department)
    {
        this.department = department;
    }

    public String getCompanyName()
    {
        return companyName;
    }

    public void setCompanyName(String companyName)
    {
        this.companyName = companyName;
    }

    public String getCompanyUri()
    {
        return companyUri;
    }

    public void setCompanyUri(String companyUri)
    {
        this.companyUri = companyUri;
    }

    /** Whether the contact uses the app. */
    public boolean isUsedMOA()
    {
        return usedMOA;
    }

    public void setUsedMOA(boolean usedMOA)
    {
        this.usedMOA = usedMOA;
    }

    public boolean isMoaUser()
    {
        return usedMOA;
    }

    public boolean isMoa()
    {
        return usedMOA;
    }

    public void setMoa(boolean moa)
    {
        this.usedMOA = moa;
    }

    public List<CompanyContact$MobileInfo> getMobileList()
    {
        return mobileList;
    }

    public List<CompanyContact$MobileInfo> getMobileInfos()
    {
        return mobileList;
    }

    /** The contact's one mobile number (group-member answers carry one). */
    public void setMobileInfo(CompanyContact$MobileInfo mobileInfo)
    {
        mobileList.clear();
        mobileList.add(mobileInfo);
    }

    public List<CompanyContact$TelephoneInfo> getTelephoneList()
    {
        return telephoneList;
    }

    @Override
    public String toString()
    {
        return "CompanyContact[uri=" + uri + ", name=" + name + ", usedMOA=" + usedMOA + "]";
    }
}
