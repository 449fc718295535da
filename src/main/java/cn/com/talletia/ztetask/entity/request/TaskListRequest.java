/*
 * Gson-mapped page query whose defaults are already set. A fresh instance asks for page 1 of 20
 * tasks the user is in charge of, still in progress, with no light filter. Every filter has a
 * getter and a setter, so a caller can read the current filter back and change one field at a
 * time.
 */
package cn.com.talletia.ztetask.entity.request;

import cn.com.talletia.ztetask.entity.TaskHttpBaseRequest;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * 工作台任务列表请求: one page (page from 1, limit rows) of the user's tasks of a list type (0 all,
 * 1 in charge, 2 taking part, 3 created), filtered by status (16 in progress, 65536 finished, 0 or 64
 * all), light status (4 warning, 8 urgent, 12 both, 0 any), creation and end time ranges (ms text),
 * tags and keywords. type is the list path of the request.
 */
public class TaskListRequest extends TaskHttpBaseRequest implements Serializable {
    /**
     * The only field with neither a Gson name nor a setter, so every instance carries this same
     * value.
     */
    private String type = "user_task_list_tiled";
    @SerializedName("page")
    private int page = 1;
    @SerializedName("limit")
    private int limit = 20;
    /**
     * Defaults to 1 here, whereas TaskSpaceListRequest starts listType at 0.
     */
    @SerializedName("list_type")
    private int listType = 1;
    /**
     * Defaults to 16, so finished tasks are left out. setStatus(65536) asks for finished tasks
     * only, and 0 asks for all.
     */
    @SerializedName("status")
    private int status = 16;
    /**
     * 0 means any light status. 12 is 4 + 8, warning and urgent together.
     */
    @SerializedName("light_status")
    private int lightStatus;
    /**
     * The four time bounds are text, not numbers, and each stays null until set.
     */
    @SerializedName("create_time_from")
    private String createTimeFrom;
    @SerializedName("create_time_to")
    private String createTimeTo;
    @SerializedName("end_time_from")
    private String endTimeFrom;
    @SerializedName("end_time_to")
    private String endTimeTo;
    /**
     * tags and keywords stay null until set.
     */
    @SerializedName("tags")
    private List<String> tags;
    @SerializedName("keywords")
    private String keywords;

    public String getType() {
        return type;
    }

    public int getPage() {
        return page;
    }

    /**
     * Pages count from 1, so setPage(1) gives the first page, which is also the default.
     */
    public void setPage(int page) {
        this.page = page;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getListType() {
        return listType;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLightStatus() {
        return lightStatus;
    }

    public void setLightStatus(int lightStatus) {
        this.lightStatus = lightStatus;
    }

    public String getCreateTimeFrom() {
        return createTimeFrom;
    }

    public void setCreateTimeFrom(String createTimeFrom) {
        this.createTimeFrom = createTimeFrom;
    }

    public String getCreateTimeTo() {
        return createTimeTo;
    }

    public void setCreateTimeTo(String createTimeTo) {
        this.createTimeTo = createTimeTo;
    }

    public String getEndTimeFrom() {
        return endTimeFrom;
    }

    public void setEndTimeFrom(String endTimeFrom) {
        this.endTimeFrom = endTimeFrom;
    }

    public String getEndTimeTo() {
        return endTimeTo;
    }

    public void setEndTimeTo(String endTimeTo) {
        this.endTimeTo = endTimeTo;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }
}
