/*
 * Plain bean for one group chat hit, delivered in lists to
 * IMessageSearchObserver.onSearchGroupChat.
 */
package cn.com.talletia.router.message.bean;

/** A group chat found by a message search; hitGroupMember means a member name matched. */
public class DetailGroup {
    private String groupName;
    private String groupUri;
    /**
     * False unless set, so a hit counts as a group name match by default.
     */
    private boolean hitGroupMember;
    /**
     * Null until set; the setter keeps the given list itself, so later changes to that list show
     * through the getter.
     */
    private java.util.List<GroupMemberInfo> groupMemberList;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupUri() {
        return groupUri;
    }

    public void setGroupUri(String groupUri) {
        this.groupUri = groupUri;
    }

    public boolean isHitGroupMember() {
        return hitGroupMember;
    }

    public void setHitGroupMember(boolean hitGroupMember) {
        this.hitGroupMember = hitGroupMember;
    }

    public java.util.List<GroupMemberInfo> getGroupMemberList() {
        return groupMemberList;
    }

    public void setGroupMemberList(java.util.List<GroupMemberInfo> groupMemberList) {
        this.groupMemberList = groupMemberList;
    }

}
