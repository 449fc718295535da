/*
 * Plain bean that holds a group member's id and two name fields. Each field is read and written
 * through its own getter and setter with no checks, so any of them can be null until it is set.
 */
package cn.com.talletia.router.message.bean;

/** A member of a group chat. */
public class GroupMemberInfo {
    private String memberId;
    private String memberName;
    private String memberNameEn;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberNameEn() {
        return memberNameEn;
    }

    public void setMemberNameEn(String memberNameEn) {
        this.memberNameEn = memberNameEn;
    }

}
