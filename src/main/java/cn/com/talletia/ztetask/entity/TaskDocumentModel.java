/*
 * Gson-mapped record of one task document, read from the server by the JSON names on each field.
 * Serializable, so Java serialization can carry a whole instance, since every field is a plain
 * value or a string.
 */
package cn.com.talletia.ztetask.entity;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * 任务文档: a document attached to a task (from the attachment service). firstIndex marks the first
 * document of a list, which shows the section title.
 */
public class TaskDocumentModel implements Serializable {
    @SerializedName("id")
    private String id;
    /**
     * task_id is an int here, while id and space_id are text.
     */
    @SerializedName("task_id")
    private int taskId;
    @SerializedName("space_id")
    private String spaceId;
    @SerializedName("file_name")
    private String fileName;
    @SerializedName("file_ext_name")
    private String fileExtName;
    /**
     * A long, so a size above 2,147,483,647 still fits.
     */
    @SerializedName("file_size")
    private long fileSize;
    @SerializedName("support_online_view")
    private boolean supportOnlineView;
    private boolean firstIndex;

    public String getId() {
        return id;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileExtName() {
        return fileExtName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public boolean isSupportOnlineView() {
        return supportOnlineView;
    }

    public boolean isFirstIndex() {
        return firstIndex;
    }

    public void setFirstIndex(boolean firstIndex) {
        this.firstIndex = firstIndex;
    }
}
