/*
 * Read-only parameters for creating a task: the name, the project id, the end time and the
 * managers' contacts. There are no setters or constructor arguments.
 */
package cn.com.talletia.ztetask.entity;

import cn.com.talletia.app.base.data.api.model.ContactInfo;
import java.util.List;

/**
 * 创建任务参数 (TaskManager.addTask).
 */
public class TaskAddReqParam {
    private String name;
    private String projectId;
    private String endTime;
    private List<ContactInfo> managersContactInfo;

    public String getName() {
        return name;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getEndTime() {
        return endTime;
    }

    public List<ContactInfo> getManagersContactInfo() {
        return managersContactInfo;
    }
}
