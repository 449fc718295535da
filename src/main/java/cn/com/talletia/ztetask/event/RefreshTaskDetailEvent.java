/*
 * Event carrying one flag, isUpdate, for re-fetching task detail; the flag can still be changed
 * after construction.
 */
package cn.com.talletia.ztetask.event;

/**
 * <pre>
 *     @description: 重新获取详情
 * </pre>
 */

public class RefreshTaskDetailEvent {

    private boolean isUpdate;

    public RefreshTaskDetailEvent(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }
}
