/*
 * Group member roles, each carrying an integer code returned by getValue.
 */
package cn.com.talletia.ztetask.utils;

/**
 * 成员群角色
 */
public enum EnumMemberRole {
    COMMON_MEMBER(0),//普通成员
    ADMIN_MEMBER(2),//群管理员
    ADMIN_SUPER_MEMBER(1);//群主

    /**
     * The codes do not follow declaration order: ADMIN_MEMBER is 2 and ADMIN_SUPER_MEMBER is 1, so
     * ordinal() and getValue() differ for these two.
     */
    private int value;

    EnumMemberRole(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
