/*
 * A holder of one group's fields with a few aliases: getUri returns groupUri, and
 * getName(defaultName) defers to getGroupName(defaultName). getGroupName(defaultName) is the only
 * method with logic, putting a fallback in place of a null or blank name. No setter checks its
 * value.
 */
package com.talletia.softda.moa.bean;

/**
 * A group the signed-in user can chat in (a row of available_group_table).
 */
public class GroupInfo
{
    private int id;
    private String groupUri;
    private String groupName;
    private String userUri;
    private String ownerUri;
    private int maxCount;
    private boolean showQRCode;
    /**
     * Five extra string fields that this class gives no meaning; their getters and setters pass
     * them straight through.
     */
    private String ext1;
    private String ext2;
    private String ext3;
    private String ext4;
    private String ext5;
    /** How many members the group has (0: not known) and its kind (1: a public group). */
    private int memberCount;
    private int groupType;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getGroupUri()
    {
        return groupUri;
    }

    public void setGroupUri(String groupUri)
    {
        this.groupUri = groupUri;
    }

    public String getGroupName()
    {
        return groupName;
    }

    public void setGroupName(String groupName)
    {
        this.groupName = groupName;
    }

    /** The group's name, or defaultName when it has none. */
    public String getGroupName(String defaultName)
    {
        // A whitespace-only name counts as none, so "  " returns defaultName, while " Team " comes
        // back with its spaces, because trim is used only for the test.
        return groupName == null || groupName.trim().length() == 0 ? defaultName : groupName;
    }

    /**
     * Gives the same result as getGroupName(defaultName).
     */
    public String getName(String defaultName)
    {
        return getGroupName(defaultName);
    }

    /**
     * Has no setter of its own; the value is set through setGroupUri.
     */
    public String getUri()
    {
        return groupUri;
    }

    public int getMemberCount()
    {
        return memberCount;
    }

    public void setMemberCount(int memberCount)
    {
        this.memberCount = memberCount;
    }

    public int getGroupType()
    {
        return groupType;
    }

    public void setGroupType(int groupType)
    {
        this.groupType = groupType;
    }

    public String getUserUri()
    {
        return userUri;
    }

    public void setUserUri(String userUri)
    {
        this.userUri = userUri;
    }

    public String getOwnerUri()
    {
        return ownerUri;
    }

    public void setOwnerUri(String ownerUri)
    {
        this.ownerUri = ownerUri;
    }

    public int getMaxCount()
    {
        return maxCount;
    }

    public void setMaxCount(int maxCount)
    {
        this.maxCount = maxCount;
    }

    public boolean isShowQRCode()
    {
        return showQRCode;
    }

    public void setShowQRCode(boolean showQRCode)
    {
        this.showQRCode = showQRCode;
    }

    public String getExt1()
    {
        return ext1;
    }

    public void setExt1(String ext1)
    {
        this.ext1 = ext1;
    }

    public String getExt2()
    {
        return ext2;
    }

    public void setExt2(String ext2)
    {
        this.ext2 = ext2;
    }

    public String getExt3()
    {
        return ext3;
    }

    public void setExt3(String ext3)
    {
        this.ext3 = ext3;
    }

    public String getExt4()
    {
        return ext4;
    }

    public void setExt4(String ext4)
    {
        this.ext4 = ext4;
    }

    public String getExt5()
    {
        return ext5;
    }

    public void setExt5(String ext5)
    {
        this.ext5 = ext5;
    }

    @Override
    public String toString()
    {
        // Leaves out id, memberCount, groupType and the five ext fields.
        return "GroupInfo{groupUri='" + groupUri + "', groupName='" + groupName + "', userUri='" + userUri
                + "', ownerUri='" + ownerUri + "', maxCount=" + maxCount + ", showQRCode=" + showQRCode + "}";
    }
}
