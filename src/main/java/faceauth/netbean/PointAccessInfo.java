/*
 * Serializable data holder pairing an employee's short id with a list of access point entries,
 * read and written only through plain getters and setters.
 */
package faceauth.netbean;

import java.io.Serializable;
import java.util.List;

public class PointAccessInfo implements Serializable {

    /**
     * 员工工号
     */
    private String employeeShortId;

    /**
     * 访问点信息列表
     */
    private List<PointInfo> accessPointConfigVOList;

    public List<PointInfo> getAccessPointConfigVOList() {
        // Returns the held list itself, not a copy; null until set.
        return accessPointConfigVOList;
    }

    public void setAccessPointConfigVOList(List<PointInfo> accessPointConfigVOList) {
        this.accessPointConfigVOList = accessPointConfigVOList;
    }

    public String getEmployeeShortId() {
        return employeeShortId;
    }

    public void setEmployeeShortId(String employeeShortId) {
        this.employeeShortId = employeeShortId;
    }
}
