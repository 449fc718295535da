/*
 * Gson-mapped checkpoint with a name, an end date, expected and actual values and a server time,
 * plus two client-side fields for a formatted date and a met-the-standard flag. Equality and
 * hashing use only id and name. So two checkpoints with the same pair match in sets and lists
 * whatever their dates or values.
 */
package cn.com.talletia.ztetask.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 功能描述：
 * 检查点实体
 */
public class TaskCheckpointInfo {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;
    /**
     * 截止日期
     */
    @SerializedName("end_date")
    private String endDate;

    @SerializedName("expect_value")
    private int expectValue;

    @SerializedName("actual_value")
    private int actualValue;

    @SerializedName("current_time")
    private String currentTime;

    /**
     * 格式化后的截止日期
     */
    private String endDateFormat;

    private boolean isStandards;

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

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getExpectValue() {
        return expectValue;
    }

    public void setExpectValue(int expectValue) {
        this.expectValue = expectValue;
    }

    public int getActualValue() {
        return actualValue;
    }

    public void setActualValue(int actualValue) {
        this.actualValue = actualValue;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public String getEndDateFormat() {
        return endDateFormat;
    }

    public void setEndDateFormat(String endDateFormat) {
        this.endDateFormat = endDateFormat;
    }

    public boolean isStandards() {
        return isStandards;
    }

    public void setStandards(boolean standards) {
        isStandards = standards;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        TaskCheckpointInfo test = (TaskCheckpointInfo) obj;

        if (id != test.id) {
            return false;
        }

        // This object's name must be non-null, or this line throws NullPointerException; a null
        // test.name just gives false.
        if (!name.equals(test.name)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal objects hash alike. For example, id 5 and name
        // "a" give 31 * 5 + 97 = 252.
        int result = 0;
        result = 31 * result + id;
        result = 31 * result + name.hashCode();
        return result;
    }
}
