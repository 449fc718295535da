/*
 * Gives each kind of list row (head, foot and body) a fixed int code, read through getType.
 */
package cn.com.talletia.ztetask.widget;

/**
 * @description item的显示分类
 */
public enum EasyItemType {
    /**
     * 头部
     */
    HEAD(-109050301),
    /**
     * 尾部
     */
    FOOT(-109050302),
    /**
     * 身体
     */
    BODY(-109050303),
    ;
    /**
     * The -1 default is always replaced by the constructor, since every constant passes a code.
     */
    private int mType = -1;

    EasyItemType(int type) {
        this.mType = type;
    }

    public int getType() {
        return this.mType;
    }
}
