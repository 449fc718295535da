/*
 * Reminder settings for a task, mapped by Gson from snake_case keys except endTime, and
 * Serializable for passing between components.
 */
package cn.com.talletia.ztetask.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TaskRemind implements Serializable {
    /**
     * Open and closed flag values; no code in this class compares status against them.
     */
    public static final int REMIND_CLOSE = 0;
    public static final int REMIND_OPEN = 1;

    /**
     * customTime and eventId start as empty strings, so a reminder built in code returns non-null
     * from their getters until a setter or Gson assigns otherwise.
     */
    @SerializedName("custom_time")
    private String customTime = "";
    @SerializedName("days")
    private int days;
    @SerializedName("groups")
    private int groups;
    @SerializedName("interval")
    private int interval;
    @Expose
    private long endTime;
    @SerializedName("event_id")
    private String eventId = "";
    @SerializedName("warned_id")
    private int warnedId;
    @SerializedName("status")
    private int status;

    public String getCustomTime() {
        return customTime;
    }

    public void setCustomTime(String customTime) {
        this.customTime = customTime;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getGroups() {
        return groups;
    }

    public void setGroups(int groups) {
        this.groups = groups;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public int getWarnedId() {
        return warnedId;
    }

    public void setWarnedId(int warnedId) {
        this.warnedId = warnedId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
