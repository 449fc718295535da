/*
 * Gson-mapped acceptance body: the task id, a pass or fail status, a remark and the people told.
 * Everything except the task id can be set but not read back.
 */
package cn.com.talletia.ztetask.entity.request;

import cn.com.talletia.ztetask.entity.TaskHttpBaseRequest;
import cn.com.talletia.ztetask.entity.TaskUserInfo;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * 任务验收请求: pass (status 1) or not (status 2) with a remark and the people told.
 */
public class TaskAcceptanceRequest extends TaskHttpBaseRequest implements Serializable {
    @SerializedName("task_id")
    private int taskId;
    @SerializedName("status")
    private int status;
    @SerializedName("remark")
    private String remark;
    /**
     * users holds text entries and at_users holds full TaskUserInfo objects. Each is set by its
     * own setter, so either can stay null while the other is filled.
     */
    @SerializedName("users")
    private List<String> users;
    @SerializedName("at_users")
    private List<TaskUserInfo> atUsers;

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUsers(List<String> users) {
        this.users = users;
    }

    public void setAtUsers(List<TaskUserInfo> atUsers) {
        this.atUsers = atUsers;
    }
}
