/*
 * Plain data holder for one occurrence of a schedule event. Every text field starts empty and
 * every flag starts at zero, so an instance nobody filled in reads as blank rather than null.
 */
package com.talletia.softda.schedule.bean;

/**
 * 日程实例：日程事件在某一天的一次发生（日期 yyyyMMdd，时间 HHmm 串）
 */
public class ScheduleInstance
{
	protected String scheduleId = "";
	protected String owner = "";
	/**
	 * Days are fixed-width yyyyMMdd strings and times are fixed-width HHmm strings. Equal-width
	 * digit strings of this kind sort in time order when compared as text.
	 */
	protected String startDay = "";
	protected String endDay = "";
	protected String startTime = "";
	protected String endTime = "";
	protected String location = "";
	protected String title = "";
	protected String body = "";
	/**
	 * isCycle, isAlart and type are ints that start at 0. Any other value comes from the code that
	 * fills the instance.
	 */
	protected int isCycle = 0;
	protected int isAlart = 0;
	protected String alartTime = "";
	protected int type = 0;

	/**
	 * Setters store the given reference without checks, so passing null replaces the empty
	 * default.
	 */
	public String getScheduleId() { return scheduleId; }
	public void setScheduleId(String scheduleId) { this.scheduleId = scheduleId; }
	public String getOwner() { return owner; }
	public void setOwner(String owner) { this.owner = owner; }
	public String getStartDay() { return startDay; }
	public void setStartDay(String startDay) { this.startDay = startDay; }
	public String getEndDay() { return endDay; }
	public void setEndDay(String endDay) { this.endDay = endDay; }
	public String getStartTime() { return startTime; }
	public void setStartTime(String startTime) { this.startTime = startTime; }
	public String getEndTime() { return endTime; }
	public void setEndTime(String endTime) { this.endTime = endTime; }
	public String getLocation() { return location; }
	public void setLocation(String location) { this.location = location; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getBody() { return body; }
	public void setBody(String body) { this.body = body; }
	public int getIsCycle() { return isCycle; }
	public void setIsCycle(int isCycle) { this.isCycle = isCycle; }
	public int getIsAlart() { return isAlart; }
	public void setIsAlart(int isAlart) { this.isAlart = isAlart; }
	public String getAlartTime() { return alartTime; }
	public void setAlartTime(String alartTime) { this.alartTime = alartTime; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
}
