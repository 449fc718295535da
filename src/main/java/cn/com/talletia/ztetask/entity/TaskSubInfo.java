/*
 * Gson-mapped sub-task. Its numeric id and name have getters and setters, and it also carries the
 * id and name of the owning project.
 */
package cn.com.talletia.ztetask.entity;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * 子任务: id and name of a sub-task, with the project it belongs to.
 */
public class TaskSubInfo implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    /**
     * project_id is text while id is an int. projectId and projectName have setters but no
     * getters, so they can be written but not read back through this class.
     */
    @SerializedName("project_id")
    private String projectId;
    @SerializedName("project_name")
    private String projectName;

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

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }
}
