package cn.com.talletia.ztetask.entity;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * 任务附件 (docs of a task detail): a file linked to the task. firstIndex marks the first annex of
 * the list, which shows the section title.
 */
public class TaskContentAnnex implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("url")
    private String url;
    private boolean firstIndex;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public boolean isFirstIndex() {
        return firstIndex;
    }

    public void setFirstIndex(boolean firstIndex) {
        this.firstIndex = firstIndex;
    }
}
