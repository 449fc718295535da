/*
 * Request naming one task by its int id. Unlike most request fields here, the field has no
 * @SerializedName.
 */
package cn.com.talletia.ztetask.entity.request;

import cn.com.talletia.ztetask.entity.TaskHttpBaseRequest;

/**
 * 任务详情请求.
 */
public class TaskDetailRequest extends TaskHttpBaseRequest {
    private int taskId;

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }
}
