/*
 * Carries the edited state of a task as a Gson body. A caller fills it through the setters, and
 * Gson writes each field under the key in its @SerializedName rather than under the Java name. The
 * class has no getters, so its values leave only through serialisation. Unset int fields go out as
 * 0. Unset reference fields are null, which Gson leaves out by default.
 */
package cn.com.talletia.ztetask.proxy;

import cn.com.talletia.ztetask.entity.TaskContentAnnex;
import cn.com.talletia.ztetask.entity.TaskExtendObj;
import cn.com.talletia.ztetask.entity.TaskRemind;
import cn.com.talletia.ztetask.entity.TaskTag;
import cn.com.talletia.ztetask.entity.TaskUserInfo;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 任务编辑请求: every editable field of a task, from TaskDetailManager.getEditRequest.
 */
public class TaskDetailNewEditRequest {
    /**
     * The key of the task being edited; since it is an int, a request that never sets it sends 0.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("begin_time")
    private String beginTime;
    @SerializedName("end_time")
    private String endTime;
    @SerializedName("visit_right")
    private int visitRight;
    @SerializedName("description")
    private String description;
    @SerializedName("group_key_re")
    private String groupKeyRe;
    @SerializedName("group_key_up")
    private String groupKeyUp;
    /**
     * People come in two forms. managers and members are plain string lists, while manager_users
     * and member_users hold full user objects. The setters are independent and both forms are
     * sent, so a caller that changes one list should set its partner as well.
     */
    @SerializedName("managers")
    private List<String> managers;
    @SerializedName("manager_users")
    private List<TaskUserInfo> managerUsers;
    @SerializedName("members")
    private List<String> members;
    @SerializedName("member_users")
    private List<TaskUserInfo> memberUsers;
    @SerializedName("tags")
    private List<TaskTag> tags;
    /**
     * min_value, max_value and current_value are plain ints with no check against each other here,
     * so any range rule between them is up to the caller.
     */
    @SerializedName("min_value")
    private int minValue;
    @SerializedName("max_value")
    private int maxValue;
    @SerializedName("project_id")
    private String projectId;
    @SerializedName("unit_name")
    private String unitName;
    @SerializedName("light_remark")
    private String lightRemark;
    @SerializedName("light_status")
    private int lightStatus;
    @SerializedName("current_value")
    private int currentValue;
    @SerializedName("remind")
    private TaskRemind remind;
    /**
     * The Java name contentAnnexs is sent as docs. Renaming the field leaves the JSON unchanged,
     * but editing the annotation changes what is sent.
     */
    @SerializedName("docs")
    private List<TaskContentAnnex> contentAnnexs;
    /**
     * A nested TaskExtendObj, which Gson writes as a JSON object under config_value.
     */
    @SerializedName("config_value")
    private TaskExtendObj configValue;

    /**
     * Setters only assign. Lists are kept by reference, so a list changed after it is set is
     * serialised in its changed form.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setVisitRight(int visitRight) {
        this.visitRight = visitRight;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGroupKeyRe(String groupKeyRe) {
        this.groupKeyRe = groupKeyRe;
    }

    public void setGroupKeyUp(String groupKeyUp) {
        this.groupKeyUp = groupKeyUp;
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

    public void setTags(List<TaskTag> tags) {
        this.tags = tags;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setLightRemark(String lightRemark) {
        this.lightRemark = lightRemark;
    }

    public void setLightStatus(int lightStatus) {
        this.lightStatus = lightStatus;
    }

    public void setCurrentValue(int currentValue) {
        this.currentValue = currentValue;
    }

    public void setRemind(TaskRemind remind) {
        this.remind = remind;
    }

    public void setContentAnnexs(List<TaskContentAnnex> contentAnnexs) {
        this.contentAnnexs = contentAnnexs;
    }

    public void setConfigValue(TaskExtendObj configValue) {
        this.configValue = configValue;
    }
}
