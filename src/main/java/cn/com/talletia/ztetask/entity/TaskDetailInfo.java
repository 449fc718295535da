/*
 * Serializable task record that Gson fills from JSON through @SerializedName keys. It carries the
 * task's identity, people, tags, schedule, progress figures, parent path, template, reminder,
 * space and attachments. Several methods turn stored codes into booleans: status 80 means
 * finished, is_manager 1 means manager and is_delete 1 means deleted. Two static converters copy
 * subsets of the fields into a new TaskInfo or TaskSubInfo and return an empty object for null
 * input. getRemind creates a TaskRemind on first use when none was parsed. Equality and hashing
 * depend on id alone.
 */
package cn.com.talletia.ztetask.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：
 * 任务基本信息
 */
public class TaskDetailInfo implements Serializable {
    /**
     * The status that isStatusFinish treats as finished; any other status, for example 70, is not
     * finished.
     */
    public static final int STATUS_FINISH = 80;
    /**
     * The is_manager value that isManager accepts; 0 or any other number means not a manager.
     */
    public static final int MANAGER_VALUE = 1;

    @SerializedName("visit_right")
    private int visitRight;//任务访问权限
    @SerializedName("is_manager")
    private int isManager;//任务管理员
    @SerializedName("light_status")
    private int lightStatus;//任务进展
    @SerializedName("current_rate")
    private int currentRate;
    @SerializedName("unit_name")
    private String unitName;
    @SerializedName("min_value")
    private int minValue;
    @SerializedName("max_value")
    private int maxValue;

    @SerializedName("id")
    private int id;//id
    @SerializedName("name")
    private String name;//任务名称
    @SerializedName("managers")
    private List<TaskUserInfo> managers;//管理员列表
    @SerializedName("members")
    private List<TaskUserInfo> members;//成员列表
    @SerializedName("tags")
    private List<TaskTag> tags;//标签
    @SerializedName("level")
    private int level;//暂定（树形结构层级)
    @SerializedName("status")
    private int status;//状态
    @SerializedName("begin_time")
    private long beginTime;//开始时间
    @SerializedName("end_time")
    private long endTime;//结束时间
    @SerializedName("description")
    private String description = "";//描述

    @SerializedName("creator")
    private TaskUserInfo creator;//创建人
    @SerializedName("project_id")
    private String projectId;//任务所属项目id
    @SerializedName("project_name")
    private String projectName;//任务所属项目名称
    @SerializedName("progress_num")
    private int progressNum;//进度汇报条数
    @SerializedName("comment_num")
    private int commentNum;//评论数量
    @SerializedName("is_followed")
    private int isFollowed;//是否被关注
    @SerializedName("children_num")
    private int childrenNum;//子任务数量
    @SerializedName("is_delete")
    private int isDelete;
    @SerializedName("parent_id")
    private int parentId; //父任务id

    @SerializedName("group_key_up")
    private String group_key_up;

    @SerializedName("group_key_re")
    private String group_key_re;

    public String getGroup_key_up() {
        return group_key_up;
    }

    public void setGroup_key_up(String group_key_up) {
        this.group_key_up = group_key_up;
    }

    public String getGroup_key_re() {
        return group_key_re;
    }

    public void setGroup_key_re(String group_key_re) {
        this.group_key_re = group_key_re;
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

    public List<TaskUserInfo> getManagers() {
        return managers;
    }

    public void setManagers(List<TaskUserInfo> managers) {
        this.managers = managers;
    }

    public int getLightStatus() {
        return lightStatus;
    }

    public void setLightStatus(int lightStatus) {
        this.lightStatus = lightStatus;
    }

    public int getVisitRight() {
        return visitRight;
    }

    public void setVisitRight(int visit_right) {
        this.visitRight = visit_right;
    }

    public int getCurrentRate() {
        return currentRate;
    }

    public void setCurrentRate(int currentRate) {
        this.currentRate = currentRate;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public int getIsFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(int isFollowed) {
        this.isFollowed = isFollowed;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Reads the status through getStatus, so it follows setStatus.
     */
    public boolean isStatusFinish() {
        return STATUS_FINISH == getStatus();
    }

    public List<TaskTag> getTags() {
        return tags;
    }

    public void setTags(List<TaskTag> tags) {
        this.tags = tags;
    }

    public List<TaskUserInfo> getMembers() {
        return members;
    }

    public void setMembers(List<TaskUserInfo> members) {
        this.members = members;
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

    public int getProgressNum() {
        return progressNum;
    }

    public void setProgressNum(int progressNum) {
        this.progressNum = progressNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    @SerializedName("parent_ids_path")
    private String parentIdsPath; //父任务ids路径集合

    public String getParentIdsPath() {
        return parentIdsPath;
    }

    public void setParentIdsPath(String parentIdsPath) {
        this.parentIdsPath = parentIdsPath;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public TaskProgressInfo getProgress() {
        return progress;
    }

    public void setProgress(TaskProgressInfo progress) {
        this.progress = progress;
    }

    @SerializedName("progress")
    private TaskProgressInfo progress;

    public TaskUserInfo getCreator() {
        return creator;
    }

    public void setCreator(TaskUserInfo creator) {
        this.creator = creator;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    /**
     * The JSON key config_value is parsed into a TaskExtendObj under this field name.
     */
    @SerializedName("config_value")
    private TaskExtendObj extendObj;

    public TaskExtendObj getExtendObj() {
        return extendObj;
    }

    public void setExtendObj(TaskExtendObj extendObj) {
        this.extendObj = extendObj;
    }

    @Expose
    public final List<TaskSubInfo> subInfos = new ArrayList<>();

    public int getChildrenNum() {
        return childrenNum;
    }

    @SerializedName("template_id")
    private int templateId;  //模板id
    @SerializedName("template_name")
    private String templateName;  //模板名称

    public void setChildrenNum(int childrenNum) {
        this.childrenNum = childrenNum;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public int getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(int currentValue) {
        this.currentValue = currentValue;
    }

    @SerializedName("current_value")
    private int currentValue;  //当前值

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    /**
     * Only 1 counts as deleted; 0 and every other code do not.
     */
    public boolean isDelete() {
        return 1 == getIsDelete();

    }

    @SerializedName("remind")
    private TaskRemind remind;


    /**
     * Never returns null. A missing remind is replaced by a new TaskRemind that is stored, so
     * later changes to the returned object remain in this record.
     */
    public TaskRemind getRemind() {
        if (remind == null)
            remind = new TaskRemind();
        return remind;
    }

    public void setRemind(TaskRemind remind) {
        this.remind = remind;
    }


    @SerializedName("space_id")
    private String spaceId;

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }


    public int getIsManager() {
        return isManager;
    }

    public void setIsManager(int isManager) {
        this.isManager = isManager;
    }

    /**
     * True only when is_manager equals MANAGER_VALUE.
     */
    public boolean isManager() {
        return MANAGER_VALUE == getIsManager();
    }

    @SerializedName("docs")
    private List<TaskContentAnnex> contentAnnexs;//附件

    public List<TaskContentAnnex> getContentAnnexs() {
        return contentAnnexs;
    }

    public void setContentAnnexs(List<TaskContentAnnex> contentAnnexs) {
        this.contentAnnexs = contentAnnexs;
    }

    /**
     * Builds a new TaskInfo from a subset of fields. A null argument gives a TaskInfo holding only
     * its defaults, not null.
     */
    public static TaskInfo TaskDetailInfo2TaskInfo(TaskDetailInfo taskDetailInfo) {
        TaskInfo taskInfo = new TaskInfo();

        if (taskDetailInfo != null) {
            taskInfo.setId(taskDetailInfo.getId());
            taskInfo.setChildrenNum(taskDetailInfo.getChildrenNum());
            // creator goes to setCreateUser and, below, isFollowed goes to setIsFollow, because
            // the two classes name these fields differently.
            taskInfo.setCreateUser(taskDetailInfo.getCreator());
            taskInfo.setCurrentRate(taskDetailInfo.getCurrentRate());
            taskInfo.setCurrentValue(taskDetailInfo.getCurrentValue());
            // String.valueOf writes the long as decimal text, so an unset time of 0 arrives as "0"
            // rather than null.
            taskInfo.setEndTime(String.valueOf(taskDetailInfo.getEndTime()));
            taskInfo.setIsFollow(taskDetailInfo.getIsFollowed());
            taskInfo.setName(taskDetailInfo.getName());
            // The manager and member lists are passed by reference, so both objects share the same
            // lists.
            taskInfo.setManagers(taskDetailInfo.getManagers());
            taskInfo.setMembers(taskDetailInfo.getMembers());
            taskInfo.setProjectId(taskDetailInfo.getProjectId());
            taskInfo.setProjectName(taskDetailInfo.getProjectName());
            taskInfo.setLightStatus(taskDetailInfo.getLightStatus());
            taskInfo.setStartTime(String.valueOf(taskDetailInfo.getBeginTime()));
            taskInfo.setStatus(taskDetailInfo.getStatus());
        }
        return taskInfo;

    }

    /**
     * Copies only id, name, project id and project name; null input gives an empty TaskSubInfo.
     */
    public static TaskSubInfo TaskDetailInfo2TaskSubInfo(TaskDetailInfo taskDetailInfo) {
        TaskSubInfo taskSubInfo = new TaskSubInfo();

        if (taskDetailInfo != null) {
            taskSubInfo.setId(taskDetailInfo.getId());
            taskSubInfo.setName(taskDetailInfo.getName());
            taskSubInfo.setProjectId(taskDetailInfo.getProjectId());
            taskSubInfo.setProjectName(taskDetailInfo.getProjectName());
        }
        return taskSubInfo;

    }


    /**
     * Identity is the id alone. Two records with the same id compare equal even when their names
     * or statuses differ, such as an older copy and a refreshed one.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        TaskDetailInfo info = (TaskDetailInfo) obj;
        if (this.getId() != info.getId()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Returns the id itself, matching equals; id 42 hashes to 42.
        return getId();
    }
}
