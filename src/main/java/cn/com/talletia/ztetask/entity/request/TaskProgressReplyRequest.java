/*
 * Gson-mapped reply body, all fields write-only: the task, the progress entry replied under, the
 * parent reply, the text, and the people told as both text entries and TaskUserInfo records.
 */
package cn.com.talletia.ztetask.entity.request;

import cn.com.talletia.ztetask.entity.TaskHttpBaseRequest;
import cn.com.talletia.ztetask.entity.TaskUserInfo;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 进度回复请求: a reply to a progress entry (parentId 0) or to a reply (parentId = that reply).
 */
public class TaskProgressReplyRequest extends TaskHttpBaseRequest {
    @SerializedName("task_id")
    private int taskId;
    /**
     * Names the entry the reply belongs to even when parent_id points at another reply. A reply to
     * a reply therefore carries both ids, for example progressId 7 with parentId 12.
     */
    @SerializedName("progress_id")
    private int progressId;
    @SerializedName("parent_id")
    private int parentId;
    @SerializedName("content")
    private String content;
    @SerializedName("users")
    private List<String> users;
    @SerializedName("at_users")
    private List<TaskUserInfo> atUsers;

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setProgressId(int progressId) {
        this.progressId = progressId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUsers(List<String> users) {
        this.users = users;
    }

    public void setAtUsers(List<TaskUserInfo> atUsers) {
        this.atUsers = atUsers;
    }
}
