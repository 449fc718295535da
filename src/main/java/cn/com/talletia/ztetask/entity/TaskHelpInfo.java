package cn.com.talletia.ztetask.entity;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * 任务求助: the help request (warning, status 2, or urgent, status 3) on a task: its text, the
 * people asked, whether it is closed and whether the user may change it.
 */
public class TaskHelpInfo implements Serializable {
    @SerializedName("task_id")
    private int taskId;
    @SerializedName("status")
    private int status;
    @SerializedName("remark")
    private String remark;
    @SerializedName("light_remark")
    private String lightRemark;
    @SerializedName("users")
    private List<String> users;
    @SerializedName("is_close")
    private boolean close;
    @SerializedName("edit_permission")
    private boolean editPermission;

    public int getTaskId() {
        return taskId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setLightRemark(String lightRemark) {
        this.lightRemark = lightRemark;
    }

    public void setUsers(List<String> users) {
        this.users = users;
    }

    public boolean isClose() {
        return close;
    }

    public void setClose(boolean close) {
        this.close = close;
    }

    public boolean isEditPermission() {
        return editPermission;
    }
}
