/*
 * Base of work-bench list rows. Each subclass supplies getItemType, and the is* checks compare
 * that one value against fixed type codes to tell titles, services, top bars, tasks, content,
 * documents and unknown rows apart.
 */
package cn.com.talletia.ztetask.entity;

public abstract class WorkBenchListInfo {

    /**
     * These codes are final instance fields, not static ones, so they can only be read through an
     * instance.
     */
    protected final int TYPE_TITLE = 144;
    protected final int TYPE_SERVICE = 145;
    protected final int TYPE_TOPBAR = 147;
    protected final int TYPE_TASK = 146;
    protected final int TYPE_CONTENT = 148;

    /**
     * 云文档
     */
    protected final int TYPE_CLOUDUDM = 149;

    public boolean isTitle() {
        return TYPE_TITLE == getItemType();
    }

    public boolean isService() {
        return TYPE_SERVICE == getItemType();
    }

    public boolean isTask() {
        return TYPE_TASK == getItemType();
    }

    public boolean isTopBar() {
        return TYPE_TOPBAR == getItemType();
    }

    public boolean isContent() {
        return TYPE_CONTENT == getItemType();
    }

    public boolean isDocument(){
        return  TYPE_CLOUDUDM == getItemType();
    }

    /**
     * Must return one of the TYPE_ codes for exactly one is* check to be true; a subclass
     * returning any other value makes every check false.
     */
    public abstract int getItemType();


    /** 未知类型 */
    protected final int TYPE_UNKNOW = -1;

    public boolean isUnknow(){
        return  TYPE_UNKNOW == getItemType();
    }

}
