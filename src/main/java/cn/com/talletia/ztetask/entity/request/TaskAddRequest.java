/*
 * Gson-mapped body for creating a task. It carries the name and description, begin and end times,
 * and the people in charge and taking part, plus the space, project and parent it sits under, a
 * target value with its unit, and a reminder. Each group of people comes twice, as a list of text
 * entries and as a list of TaskUserInfo records, and the two are set separately. Fields left unset
 * keep Java defaults: 0 for numbers, null for text, lists and the reminder.
 */
package cn.com.talletia.ztetask.entity.request;

import cn.com.talletia.ztetask.entity.TaskHttpBaseRequest;
import cn.com.talletia.ztetask.entity.TaskRemind;
import cn.com.talletia.ztetask.entity.TaskUserInfo;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * 创建任务请求.
 */
public class TaskAddRequest extends TaskHttpBaseRequest implements Serializable {
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    /**
     * begin_time and end_time are longs, so values beyond the int range fit; both are 0 until set.
     */
    @SerializedName("begin_time")
    private long beginTime;
    @SerializedName("end_time")
    private long endTime;
    /**
     * managers and manager_users are filled by separate setters. Only managers has a getter, so
     * code reading this object back sees the text list, not the records.
     */
    @SerializedName("managers")
    private List<String> managers;
    @SerializedName("manager_users")
    private List<TaskUserInfo> managerUsers;
    @SerializedName("members")
    private List<String> members;
    @SerializedName("member_users")
    private List<TaskUserInfo> memberUsers;
    /**
     * space_id and project_id are text, while parent_id, source and max_value are ints that stay 0
     * unless set.
     */
    @SerializedName("space_id")
    private String spaceId;
    @SerializedName("project_id")
    private String projectId;
    @SerializedName("parent_id")
    private int parentId;
    @SerializedName("source")
    private int source;
    @SerializedName("max_value")
    private int maxValue;
    @SerializedName("unit_name")
    private String unitName;
    /**
     * A nested TaskRemind, written as a JSON object inside the request body; null until setRemind
     * runs.
     */
    @SerializedName("remind")
    private TaskRemind remind;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public List<String> getManagers() {
        return managers;
    }

    public void setManagers(List<String> managers) {
        this.managers = managers;
    }

    public void setManagerUsers(List<TaskUserInfo> managerUsers) {
        this.managerUsers = managerUsers;
    }

    public void setMembers(List<String> members) {
        this.members = members;
    }

    public void setMemberUsers(List<TaskUserInfo> memberUsers) {
        this.memberUsers = memberUsers;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public TaskRemind getRemind() {
        return remind;
    }

    public void setRemind(TaskRemind remind) {
        this.remind = remind;
    }
}
