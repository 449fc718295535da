/*
 * Builds the delete form, which names the event only by its schedule id.
 */
package com.talletia.softda.schedule;

import com.talletia.softda.schedule.bean.ScheduleEvent;

public class RequestDeleteSchedule extends Request
{
	private ScheduleEvent scheduleEvent = new ScheduleEvent();
	
	protected RequestDeleteSchedule()
	{
	}
	
	protected void formData()
	{
		action = "/schedule_deleteSchedule.action";
		
		StringBuffer stringBuffer = new StringBuffer();
		
		//scheduleid
		stringBuffer.append("scheduleBean.scheduleid");
		stringBuffer.append("=");
		// Sent without encode; scheduleAdd or scheduleUpdate sets this id from the server's reply.
		stringBuffer.append(scheduleEvent.getScheduleId());
		
		requestData = stringBuffer.toString();
	}

	public ScheduleEvent getScheduleEvent()
	{
		return scheduleEvent;
	}

	public void setScheduleEvent(ScheduleEvent scheduleEvent)
	{
		this.scheduleEvent = scheduleEvent;
	}
}
