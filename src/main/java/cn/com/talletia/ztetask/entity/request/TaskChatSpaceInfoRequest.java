/*
 * Request body naming the employee, by short id, whose chat space info is being asked for; it
 * inherits the local-only flags of TaskHttpBaseRequest.
 */
package cn.com.talletia.ztetask.entity.request;

import cn.com.talletia.ztetask.entity.TaskHttpBaseRequest;

public class TaskChatSpaceInfoRequest extends TaskHttpBaseRequest {
    private String employeeShortId;

    public String getEmployeeShortId() {
        return employeeShortId;
    }

    public void setEmployeeShortId(String employeeShortId) {
        this.employeeShortId = employeeShortId;
    }
}
