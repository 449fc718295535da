/*
 * Mutable event describing a tab in the task list: its index, its text value, an unread count and
 * a rate, all held as plain ints with getters and setters.
 */
package cn.com.talletia.ztetask.event;

/**
 * <pre>
 *     @description: 重置任务列表中tab
 * </pre>
 */

public class RefreshTaskProgressEvent {

    private int tabTextRes;
    private int tabIndex;
    private int unReadCount;
    private int rate;

    /**
     * Arguments come as tabIndex then tabTextRes, the reverse of the field order, so swapping them
     * at a call site still compiles silently.
     */
    public RefreshTaskProgressEvent(int tabIndex, int tabTextRes, int unReadCount, int rate) {
        this.tabTextRes = tabTextRes;
        this.tabIndex = tabIndex;
        this.unReadCount = unReadCount;
        this.rate = rate;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public int getTabTextRes() {
        return tabTextRes;
    }

    public void setTabTextRes(int tabTextRes) {
        this.tabTextRes = tabTextRes;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

}
