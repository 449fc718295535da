/*
 * Access point information: one name holding the login server address, set and read directly.
 */
package faceauth.netbean;

import java.io.Serializable;

/**
 * 访问点信息
 */
public class PointInfo implements Serializable {

    /**
     * 访问点名称（登录服务器地址）
     */
    private String pointName;

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }
}
