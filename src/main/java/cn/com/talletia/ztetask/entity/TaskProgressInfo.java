/*
 * Gson-mapped progress entry that doubles as a node of EasyTreeRecyclerAdapter. replys nests
 * entries of this same type, and the transient fields are filled in once that nesting is laid out
 * as a tree, by linking parent and children and setting level. isProgressFinish compares the
 * mapped current_value with VALUE_FINISH.
 */
package cn.com.talletia.ztetask.entity;

import cn.com.talletia.ztetask.widget.EasyTreeRecyclerAdapter;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 任务进展: one progress entry of a task (a remark with a rate and a light status), or a reply to
 * one (content, parent_id / progress_id). Replies of an entry come in replys; parent, children,
 * level and expand only place the entry in the shown tree and are never sent.
 */
public class TaskProgressInfo implements Serializable, EasyTreeRecyclerAdapter.TreeItem {
    /** current_value of a finished task. */
    public static final int VALUE_FINISH = 100;

    @SerializedName("id")
    private int id;
    @SerializedName("task_id")
    private int taskId;
    @SerializedName("parent_id")
    private int parentId;
    @SerializedName("progress_id")
    private int progressId;
    @SerializedName("remark")
    private String remark;
    @SerializedName("content")
    private String content;
    @SerializedName("creator")
    private TaskUserInfo creator;
    @SerializedName("create_time")
    private String createTime;
    @SerializedName("current_rate")
    private int currentRate;
    @SerializedName("current_value")
    private int currentValue;
    @SerializedName("status")
    private int status;
    /**
     * A list of this same type, so Gson builds replies to replies to whatever depth the JSON nests
     * them; it is null when the key is absent.
     */
    @SerializedName("replys")
    private List<TaskProgressInfo> replys;

    /**
     * parent and children point both ways, so writing them would loop without end. transient keeps
     * them out of both Gson output and Java serialization.
     */
    private transient TaskProgressInfo parent;
    private transient List<TaskProgressInfo> children;
    /**
     * The depth reported to the adapter through getLevel; 0 for an entry built by Gson until
     * setLevel changes it.
     */
    private transient int level;
    private transient boolean expand;

    public int getId() {
        return id;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getParentId() {
        return parentId;
    }

    public int getProgressId() {
        return progressId;
    }

    public String getRemark() {
        return remark;
    }

    public String getContent() {
        return content;
    }

    public TaskUserInfo getCreator() {
        return creator;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getCurrentRate() {
        return currentRate;
    }

    public int getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(int currentValue) {
        this.currentValue = currentValue;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<TaskProgressInfo> getReplys() {
        return replys;
    }

    /**
     * The task reached 100 with this entry.
     */
    public boolean isProgressFinish() {
        // Exact equality: 100 gives true, while 99 and 120 both give false.
        return currentValue == VALUE_FINISH;
    }

    public TaskProgressInfo getParent() {
        return parent;
    }

    public void setParent(TaskProgressInfo parent) {
        this.parent = parent;
    }

    public List<TaskProgressInfo> getChildren() {
        return children;
    }

    public void setChildren(List<TaskProgressInfo> children) {
        this.children = children;
    }

    /**
     * Part of the TreeItem contract; returns whatever setLevel last stored, or 0.
     */
    @Override
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
