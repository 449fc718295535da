/*
 * Gson-mapped tag with a name and a description, both text and both read and written through plain
 * accessors. Serializable, so a list of tags can be carried by Java serialization.
 */
package cn.com.talletia.ztetask.entity;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * 任务标签: a tag on a task.
 */
public class TaskTag implements Serializable {
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;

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
}
