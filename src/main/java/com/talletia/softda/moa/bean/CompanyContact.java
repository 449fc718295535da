package com.talletia.softda.moa.bean;

/**
 * A person of the company directory.
 */
public class CompanyContact
{
    private String uri;
    private String name;
    private String realName;
    private int sortLevel;
    public String pinyinName;
    private String englishName;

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
}
