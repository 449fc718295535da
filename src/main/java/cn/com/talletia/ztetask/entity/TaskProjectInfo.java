/*
 * Gson-mapped project of a space: a text id, a name and a list of managers, each a TaskUserInfo.
 * managers stays null when the JSON lacks that key.
 */
package cn.com.talletia.ztetask.entity;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * 任务项目: the task project of a space, with its managers.
 */
public class TaskProjectInfo implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("managers")
    private List<TaskUserInfo> managers;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<TaskUserInfo> getManagers() {
        return managers;
    }
}
