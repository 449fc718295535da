/*
 * Serializable holder for one chat space: its ids, names, logo, status, follow flag, member role
 * and count, audit fields, bound relations, and list-state fields such as a selection flag and an
 * item index. Most members are plain accessors. A few derive booleans from stored codes: isFollow
 * and setFollow map onTop to 1 or 0, isCertified checks for the string "1", and isAdmin compares
 * role with two EnumMemberRole values. getSearchKey gives the name as the text used for searching.
 */
package cn.com.talletia.ztetask.entity;

import cn.com.talletia.ztetask.utils.EnumMemberRole;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述：
 * 聊天空间实体
 */
public class ChatSpaceInfo implements Serializable {
    private String id;
    private String jgGroupId;
    private String chName;//聊天空间名称
    private String chDesc;//聊天空间描述
    private String logoIcon;//图标
    private int status;
    /**
     * Held as an int. setFollow writes only 1 or 0, while setOnTop accepts any int and isFollow is
     * true only for 1.
     */
    private int onTop;//是否为关注
    private int role;
    private int memberCount;

    private String scCode;
    private String scChName;
    private String scEnName;
    private String createBy;
    private String createDate;
    private String updateBy;
    private String updateDate;

    /**
     * Kept as a long, unlike createDate and updateDate, which are strings.
     */
    private long joinDate;//加入时间
    private List<SpaceRelationInfo> relations;//多个群绑定
    private long topTime;
    private String pageCount;//关注中聊天空间总页数
    private String certified;
    /**
     * A boxed Boolean that starts as false. setSelect accepts null, and getSelect then returns
     * null, which throws if unboxed into a boolean.
     */
    private Boolean select = false;
    /**
     * Changed only through setItemIndex; defaults to 0.
     */
    private int itemIndex;//索引


    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }

    public int getItemIndex() {
        return itemIndex;
    }

    /**
     * Any onTop other than 1, for example 2, reads as not followed.
     */
    public boolean isFollow() {
        return onTop == 1;
    }

    public void setCertified(String certified) {
        this.certified = certified;
    }

    public String getCertified() {
        return certified;
    }

    public String getPageCount() {
        return pageCount;
    }

    /**
     * Only the exact string "1" counts; null, "0" or "true" all give false.
     */
    public boolean isCertified() {
        return certified != null && certified.equals("1");
    }

    public void setPageCount(String pageCount) {
        this.pageCount = pageCount;
    }

    public long getJoinDate() {
        return joinDate;
    }

    public void setJoinDate(long joinDate) {
        this.joinDate = joinDate;
    }

    public long getTopTime() {
        return topTime;
    }

    public void setTopTime(long topTime) {
        this.topTime = topTime;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this object; it is null
     * until setRelations runs.
     */
    public List<SpaceRelationInfo> getRelation() {
        return relations;
    }

    public void setRelations(List<SpaceRelationInfo> relation) {
        this.relations = relation;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJgGroupID() {
        return jgGroupId;
    }

    public void setJgGroupID(String jgGroupId) {
        this.jgGroupId = jgGroupId;
    }

    public String getScCode() {
        return scCode;
    }

    public void setScCode(String scCode) {
        this.scCode = scCode;
    }

    public String getScChName() {
        return scChName;
    }

    public void setScChName(String scChName) {
        this.scChName = scChName;
    }

    public String getScEnName() {
        return scEnName;
    }

    public void setScEnName(String scEnName) {
        this.scEnName = scEnName;
    }

    /**
     * Delegates to getChName, so it is null when no name was set.
     */
    public String getSearchKey() {
        return getChName();
    }

    public String getChName() {
        return chName;
    }

    public void setChName(String chName) {
        this.chName = chName;
    }

    public String getChDesc() {
        return chDesc;
    }

    public void setChDesc(String chDesc) {
        this.chDesc = chDesc;
    }

    public String getLogoIcon() {
        return logoIcon;
    }

    public void setLogoIcon(String logoIcon) {
        this.logoIcon = logoIcon;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    public int getOnTop() {
        return onTop;
    }

    public void setOnTop(int onTop) {
        this.onTop = onTop;
    }

    /**
     * Backed by hideMessage, which is declared below these accessors and defaults to 0.
     */
    public int getHideMessage() {
        return hideMessage;
    }

    public void setHideMessage(int hideMessage) {
        this.hideMessage = hideMessage;
    }

    private int hideMessage;

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setFollow(boolean follow) {
        this.onTop = follow ? 1 : 0;
    }

    /**
     * Reads the role through getRole, so it reflects the latest setRole. It is true only when the
     * role equals the getValue of ADMIN_MEMBER or of ADMIN_SUPER_MEMBER.
     */
    public boolean isAdmin() {
        return EnumMemberRole.ADMIN_MEMBER.getValue() == getRole() ||
                EnumMemberRole.ADMIN_SUPER_MEMBER.getValue() == getRole();

    }

    public Boolean getSelect() {
        return select;
    }

    public void setSelect(Boolean select) {
        this.select = select;
    }


    /**
     * Prints the core fields, but not relations, topTime, pageCount, certified, hideMessage or
     * itemIndex, so objects that differ only in those print the same text.
     */
    @Override
    public String toString() {
        return "ChatSpaceInfo{" +
                "id='" + id + '\'' +
                ", jgGroupId='" + jgGroupId + '\'' +
                ", chName='" + chName + '\'' +
                ", chDesc='" + chDesc + '\'' +
                ", logoIcon='" + logoIcon + '\'' +
                ", status=" + status +
                ", onTop=" + onTop +
                ", role=" + role +
                ", memberCount=" + memberCount +
                ", scCode='" + scCode + '\'' +
                ", scChName='" + scChName + '\'' +
                ", scEnName='" + scEnName + '\'' +
                ", createBy='" + createBy + '\'' +
                ", createDate='" + createDate + '\'' +
                ", updateBy='" + updateBy + '\'' +
                ", updateDate='" + updateDate + '\'' +
                ", joinDate=" + joinDate +
                ", select=" + select +
                '}';
    }

}
