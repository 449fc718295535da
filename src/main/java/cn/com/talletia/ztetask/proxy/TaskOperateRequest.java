package cn.com.talletia.ztetask.proxy;

import com.google.gson.annotations.SerializedName;

/**
 * 任务操作请求: the task and the status it is put in (task/close).
 */
public class TaskOperateRequest {
    @SerializedName("id")
    private int id;
    @SerializedName("status")
    private int status;

    public void setId(int id) {
        this.id = id;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
