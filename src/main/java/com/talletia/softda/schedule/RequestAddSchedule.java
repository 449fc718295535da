/*
 * Builds the form for adding one event. Each field becomes a scheduleBean.* pair joined by &, and
 * optional pairs are left out when their flags are off. Only the owner, title and body go through
 * encode; every other value is appended as its plain string form.
 */
package com.talletia.softda.schedule;

import com.talletia.softda.schedule.bean.ScheduleEvent;

public class RequestAddSchedule extends Request
{	
	/**
	 * Callers replace this with the real event before formData runs.
	 */
	private ScheduleEvent scheduleEvent = new ScheduleEvent();
	
	protected RequestAddSchedule()
	{
	}
	
	protected void formData()
	{
		// Must be set here, because request builds the URL from action.
		action = "/schedule_addSchedule.action";
		
		StringBuffer stringBuffer = new StringBuffer();
		
		//owner
		stringBuffer.append("scheduleBean.owner");
		stringBuffer.append("=");
		// encode turns spaces into + and reserved characters into %XX; a null owner comes back
		// null, and StringBuffer appends it as the text "null".
		stringBuffer.append(encode(scheduleEvent.getOwner()));
		
		//starttime
		stringBuffer.append("&");
		stringBuffer.append("scheduleBean.starttime");
		stringBuffer.append("=");
		stringBuffer.append(scheduleEvent.getStartTime());
		
		//endtime
		stringBuffer.append("&");
		stringBuffer.append("scheduleBean.endtime");
		stringBuffer.append("=");
		stringBuffer.append(scheduleEvent.getEndTime());
		
		//startday
		stringBuffer.append("&");
		stringBuffer.append("scheduleBean.startday");
		stringBuffer.append("=");
		stringBuffer.append(scheduleEvent.getStartDay());
		
		//endday
		stringBuffer.append("&");
		stringBuffer.append("scheduleBean.endday");
		stringBuffer.append("=");
		stringBuffer.append(scheduleEvent.getEndDay());
		
		//location
		stringBuffer.append("&");
		stringBuffer.append("scheduleBean.location");
		stringBuffer.append("=");
		stringBuffer.append(scheduleEvent.getLocation());
		
		//iscycle
		stringBuffer.append("&");
		stringBuffer.append("scheduleBean.iscycle");
		stringBuffer.append("=");
		stringBuffer.append(scheduleEvent.getIsCycle());
		
		//cyclerule
		if(scheduleEvent.getIsCycle() == 1 /*cycle flag*/)
		{
			// The rule is sent only when isCycle is exactly 1; any other value omits it.
			stringBuffer.append("&");
			stringBuffer.append("scheduleBean.cyclerule");
			stringBuffer.append("=");
			stringBuffer.append(scheduleEvent.getCycleRule());
		}
		
		//title
		stringBuffer.append("&");
		stringBuffer.append("scheduleBean.title");
		stringBuffer.append("=");
		stringBuffer.append(encode(scheduleEvent.getTitle()));
		
		//body
		stringBuffer.append("&");
		stringBuffer.append("scheduleBean.body");
		stringBuffer.append("=");
		stringBuffer.append(encode(scheduleEvent.getBody()));
		
		//isalart
		stringBuffer.append("&");
		stringBuffer.append("scheduleBean.isalart");
		stringBuffer.append("=");
		stringBuffer.append(scheduleEvent.getIsAlart());
		
		// Both alarm pairs depend on isAlart being 1; with isAlart 0 the form goes from
		// scheduleBean.isalart=0 straight on to scheduleBean.type.
		if(scheduleEvent.getIsAlart() == 1/*is alart*/)
		{
			//alart time
			stringBuffer.append("&");
			stringBuffer.append("scheduleBean.alarttime");
			stringBuffer.append("=");
			stringBuffer.append(scheduleEvent.getAlartTime());
		}

		if(scheduleEvent.getIsAlart() == 1/*is alart*/)
		{
			//alart type
			stringBuffer.append("&");
			stringBuffer.append("scheduleBean.alarmtype");
			stringBuffer.append("=");
			stringBuffer.append(scheduleEvent.getAlarmType());
		}
		
		//event type
		stringBuffer.append("&");
		stringBuffer.append("scheduleBean.type");
		stringBuffer.append("=");
		stringBuffer.append(scheduleEvent.getType());
		
		//color
		if(scheduleEvent.getColor().length() != 0)
		{
			// An empty color is left out of the form rather than sent as an empty value.
			stringBuffer.append("&");
			stringBuffer.append("scheduleBean.color");
			stringBuffer.append("=");
			stringBuffer.append(scheduleEvent.getColor());
		}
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
