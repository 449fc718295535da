/*
 * Gson-mapped body that records a new progress value on a task. Only the task id and current value
 * can be read back.
 */
package cn.com.talletia.ztetask.entity.request;

import cn.com.talletia.ztetask.entity.TaskHttpBaseRequest;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 添加任务进度请求: the new current value, light status (1 normal, 2 warning, 3 urgent), remark and
 * the people told.
 */
public class TaskProgressAddRequest extends TaskHttpBaseRequest {
    @SerializedName("task_id")
    private int taskId;
    /**
     * type has a setter only; this class does not list its codes.
     */
    @SerializedName("type")
    private int type;
    /**
     * Compare TaskProgressInfo.VALUE_FINISH, 100, which marks a finished entry.
     */
    @SerializedName("current_value")
    private int currentValue;
    /**
     * Codes 1 to 3 here differ from the 4, 8 and 12 that TaskListRequest uses to filter light
     * status.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("remark")
    private String remark;
    @SerializedName("users")
    private List<String> users;

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(int currentValue) {
        this.currentValue = currentValue;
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
}
