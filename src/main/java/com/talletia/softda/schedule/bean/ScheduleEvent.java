/*
 * Adds to one schedule occurrence what the whole event carries for the server: sharing, the repeat
 * rule and its duration, the alarm kind, the colour, and the fields that steer an edit of a
 * repeating event. Each field has a plain getter and setter.
 */
package com.talletia.softda.schedule.bean;

/**
 * 日程事件：服务器和本地库保存的一条日程（循环日程由 ScheduleMake 展开成实例）
 */
public class ScheduleEvent extends ScheduleInstance
{
	private int shareFlag = 0;
	/**
	 * Stored as text beside the inherited isCycle flag, and empty by default.
	 */
	private String cycleRule = "";
	/** 循环的持续时长，随循环规则一起发给服务器 */
	private String cycleDuration = "";
	private String alarmType = "";
	private String color = "";
	/** 修改循环日程时：1 只改从 middleDay 起的部分 */
	private int updateFlag = 0;
	/**
	 * Read only together with updateFlag, which sets whether this day marks where the changed part
	 * begins.
	 */
	private String middleDay = "";
	/** 修改前的日程编号 */
	private String originScheduleId = "";

	/**
	 * The accessors do no checks, so a null stored here is read back as null.
	 */
	public int getShareFlag() { return shareFlag; }
	public void setShareFlag(int shareFlag) { this.shareFlag = shareFlag; }
	public String getCycleRule() { return cycleRule; }
	public void setCycleRule(String cycleRule) { this.cycleRule = cycleRule; }
	public String getCycleDuration() { return cycleDuration; }
	public void setCycleDuration(String cycleDuration) { this.cycleDuration = cycleDuration; }
	public String getAlarmType() { return alarmType; }
	public void setAlarmType(String alarmType) { this.alarmType = alarmType; }
	public String getColor() { return color; }
	public void setColor(String color) { this.color = color; }
	public int getUpdateFlag() { return updateFlag; }
	public void setUpdateFlag(int updateFlag) { this.updateFlag = updateFlag; }
	public String getMiddleDay() { return middleDay; }
	public void setMiddleDay(String middleDay) { this.middleDay = middleDay; }
	public String getOriginScheduleId() { return originScheduleId; }
	public void setOriginScheduleId(String originScheduleId) { this.originScheduleId = originScheduleId; }
}
