/*
 * Task list item that Gson fills from snake_case JSON keys and that can travel between components
 * through Serializable. Role flags set by the caller (creator, manager, member) combine with the
 * task's current value to decide whether progress may be edited. Equality and hashing use only the
 * task id, so list and set lookups match tasks by id. A static helper copies the identifying
 * fields into a TaskSubInfo.
 */
package cn.com.talletia.ztetask.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 任务实体类
 *
 */

public class TaskInfo extends WorkBenchListInfo implements Serializable {
    @SerializedName("create_user")
    private TaskUserInfo createUser;
    @SerializedName("current_rate")
    private int currentRate;
    @SerializedName("current_value")
    private int currentValue;
    @SerializedName("end_time")
    private String endTime;
    @SerializedName("begin_time")
    private String startTime;
    @SerializedName("id")
    private int id;
    @SerializedName("is_follow")
    private int isFollow;
    @SerializedName("light_remark")
    private String lightRemark;
    @SerializedName("light_status")
    private int lightStatus;
    @SerializedName("status")
    private int status;
    @SerializedName("name")
    private String name;
    @SerializedName("managers")
    private List<TaskUserInfo> managers;
    @SerializedName("members")
    private List<TaskUserInfo> members;
    private String isUpadate;
    private boolean isUpdateProgress;
    private boolean isCreator;
    private boolean isManager;
    private boolean isMember;
    /**
     * 判断悬浮框是否显示
     */
    private boolean isShowMenu;
    @SerializedName("project_id")
    private String projectId;
    @SerializedName("project_name")
    private String projectName;
    @SerializedName("children_num")
    private int childrenNum;

    /**
     * 仅用于展示
     */
    private String managersStr;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    /**
     * Computed on every call rather than read from the stored flag: true only when currentValue
     * differs from TaskProgressInfo.VALUE_FINISH and the caller has marked this task as managed or
     * created by the user, so a plain member never gets true.
     */
    public boolean isUpdateProgress() {
        return this.currentValue != TaskProgressInfo.VALUE_FINISH && (isManager || isCreator);
    }

    public void setUpdateProgress(boolean updateProgress) {
        isUpdateProgress = updateProgress;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public TaskUserInfo getCreateUser() {
        return createUser;
    }

    public void setCreateUser(TaskUserInfo createUser) {
        this.createUser = createUser;
    }

    public int getCurrentRate() {
        return currentRate;
    }

    public void setCurrentRate(int currentRate) {
        this.currentRate = currentRate;
    }

    public int getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(int currentValue) {
        this.currentValue = currentValue;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public String getLightRemark() {
        return lightRemark;
    }

    public void setLightRemark(String lightRemark) {
        this.lightRemark = lightRemark;
    }

    public int getLightStatus() {
        return lightStatus;
    }

    public void setLightStatus(int lightStatus) {
        this.lightStatus = lightStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * True only when status equals TaskDetailInfo.STATUS_FINISH; every other status code counts as
     * not finished.
     */
    public boolean isFinishStatus(){
        return TaskDetailInfo.STATUS_FINISH == getStatus();
    }

    public List<TaskUserInfo> getManagers() {
        return managers;
    }

    public void setManagers(List<TaskUserInfo> managers) {
        this.managers = managers;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public List<TaskUserInfo> getMembers() {
        return members;
    }

    public void setMembers(List<TaskUserInfo> members) {
        this.members = members;
    }

    public String getIsUpadate() {
        return isUpadate;
    }

    public void setIsUpadate(String isUpadate) {
        this.isUpadate = isUpadate;
    }

    public boolean isManager() {
        return isManager;
    }

    public void setManager(boolean manager) {
        isManager = manager;
    }

    public boolean isCreator() {
        return isCreator;
    }

    public void setCreator(boolean creator) {
        isCreator = creator;
    }

    public boolean isMember() {
        return isMember;
    }

    public void setMember(boolean member) {
        isMember = member;
    }

    public String getManagersStr() {
        return managersStr;
    }

    public void setManagersStr(String managersStr) {
        this.managersStr = managersStr;
    }

    public boolean isShowMenu() {
        return isShowMenu;
    }

    public void setShowMenu(boolean showMenu) {
        isShowMenu = showMenu;
    }

    public int getChildrenNum() {
        return childrenNum;
    }

    public void setChildrenNum(int childrenNum) {
        this.childrenNum = childrenNum;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Fixed at TYPE_TASK (146), so isTask() on any TaskInfo returns true and every other type
     * check on WorkBenchListInfo returns false.
     */
    @Override
    public int getItemType() {
        return TYPE_TASK;
    }

    /**
     * Two tasks are equal when their ids match, whatever their names, members or progress. For
     * example, two instances with id 7 but different names are equal. The getClass check means an
     * instance of a subclass never equals a plain TaskInfo.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TaskInfo taskInfo = (TaskInfo) o;
        return id == taskInfo.id;
    }

    /**
     * Uses the id itself as the hash, which keeps it consistent with equals; the id-7 tasks above
     * both hash to 7.
     */
    @Override
    public int hashCode() {
        return id;
    }

    /**
     * Never returns null. A null input gives an empty TaskSubInfo, and otherwise only id, name,
     * project id and project name are copied across.
     */
    public static TaskSubInfo TaskInfo2TaskSubInfo(TaskInfo taskInfo) {
        TaskSubInfo taskSubInfo = new TaskSubInfo();
        if (null != taskInfo) {
            taskSubInfo.setId(taskInfo.getId());
            taskSubInfo.setName(taskInfo.getName());
            taskSubInfo.setProjectId(taskInfo.getProjectId());
            taskSubInfo.setProjectName(taskInfo.getProjectName());
        }
        return taskSubInfo;
    }
}
