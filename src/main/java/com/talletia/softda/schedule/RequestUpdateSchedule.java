/*
 * Builds the form-encoded body for a schedule update from one ScheduleEvent. formData sets the
 * inherited action path and writes key=value pairs joined by '&' into the inherited requestData
 * field. Six scheduleBean fields plus updateflag are always sent. Each remaining key is added only
 * when its flag equals ScheduleConstant.TRUE, its text is non-empty or its number is non-zero.
 */
package com.talletia.softda.schedule;

import com.talletia.softda.schedule.bean.ScheduleEvent;

public class RequestUpdateSchedule extends Request {
    /**
     * Starts as a fresh event so formData always has an object to read. setScheduleEvent replaces
     * the reference, and a null stored there makes formData fail on its first getter.
     */
    private ScheduleEvent scheduleEvent = new ScheduleEvent();

    protected RequestUpdateSchedule() {
    }
    @Override
    protected void formData() {
    	action = "/schedule_updateSchedule.action";
        // Of the text values, only owner, title and body pass through encode. The id, times, days,
        // flags, location and color are appended in their raw string form.
        StringBuffer data = new StringBuffer();      
        
        data.append("scheduleBean.scheduleid");
        data.append("=");
        data.append(scheduleEvent.getScheduleId());
        data.append("&");
        data.append("scheduleBean.owner");
        data.append("=");
        data.append(encode(scheduleEvent.getOwner()));
        data.append("&");
        data.append("scheduleBean.starttime");
        data.append("=");
        data.append(scheduleEvent.getStartTime());
        data.append("&");
        data.append("scheduleBean.endtime");
        data.append("=");
        data.append(scheduleEvent.getEndTime());
        data.append("&");
        data.append("scheduleBean.startday");
        data.append("=");
        data.append(scheduleEvent.getStartDay());
        data.append("&");
        data.append("scheduleBean.endday");
        data.append("=");
        data.append(scheduleEvent.getEndDay());
        
        data.append("&");
        data.append("updateflag");
        data.append("=");
        data.append(scheduleEvent.getUpdateFlag());		
		
        // getLocation, getTitle, getBody and getColor must not return null, because length() is
        // called on each. An empty string just leaves that key out.
        if(scheduleEvent.getLocation().length()!=0){
        	data.append("&");
        	data.append("scheduleBean.location");
        	data.append("=");
        	data.append(scheduleEvent.getLocation());        	
        }
        // The three cycle keys share one test, so they appear together in the order iscycle,
        // cyclerule, cycleduration, or not at all. isalart, alarttime and alarmtype follow the
        // same pattern below.
        if(scheduleEvent.getIsCycle() == ScheduleConstant.TRUE){
        	data.append("&");
        	data.append("scheduleBean.iscycle");
        	data.append("=");
        	data.append(scheduleEvent.getIsCycle());
        }
        if(scheduleEvent.getIsCycle() == ScheduleConstant.TRUE){
        	data.append("&");
        	data.append("scheduleBean.cyclerule");
        	data.append("=");
        	data.append(scheduleEvent.getCycleRule());                	
        }
        if(scheduleEvent.getIsCycle() == ScheduleConstant.TRUE){
        	data.append("&");
        	data.append("scheduleBean.cycleduration");
        	data.append("=");
        	data.append(scheduleEvent.getCycleDuration());          	
        }
        if(scheduleEvent.getTitle().length()!=0){
        	data.append("&");
        	data.append("scheduleBean.title");
        	data.append("=");
        	data.append(encode(scheduleEvent.getTitle()));      	
        }
        if(scheduleEvent.getBody().length()!=0){
        	data.append("&");
        	data.append("scheduleBean.body");
        	data.append("=");
        	data.append(encode(scheduleEvent.getBody()));       	
        }
        if(scheduleEvent.getIsAlart() == ScheduleConstant.TRUE){
        	data.append("&");
        	data.append("scheduleBean.isalart");
        	data.append("=");
        	data.append(scheduleEvent.getIsAlart()); 
        }
        if(scheduleEvent.getIsAlart() == ScheduleConstant.TRUE){
        	data.append("&");
        	data.append("scheduleBean.alarttime");
        	data.append("=");
        	data.append(scheduleEvent.getAlartTime());   
        }
        if(scheduleEvent.getIsAlart() == ScheduleConstant.TRUE){
        	data.append("&");
        	data.append("scheduleBean.alarmtype");
        	data.append("=");
        	data.append(scheduleEvent.getAlarmType());           	
        }
        // A type of 0 is treated as unset and is left out.
        if(scheduleEvent.getType() != 0){
        	data.append("&");
        	data.append("scheduleBean.type");
        	data.append("=");
        	data.append(scheduleEvent.getType());        	
        }
        // middleday is sent only for a repeating event with updateflag 1. For example, isCycle 1
        // with updateflag 2 sends the cycle keys but no middleday.
        if(scheduleEvent.getIsCycle() == ScheduleConstant.TRUE && scheduleEvent.getUpdateFlag()==1){
        	data.append("&");
        	data.append("middleday");
        	data.append("=");
        	data.append(scheduleEvent.getMiddleDay());    	
        }
        if(scheduleEvent.getColor().length()!=0){
        	data.append("&");
        	data.append("scheduleBean.color");
        	data.append("=");
        	data.append(scheduleEvent.getColor());    	
        }
        // Worked case: a non-repeating event with no alert, empty location, title, body and color,
        // and type 0 yields only scheduleid, owner, starttime, endtime, startday, endday and
        // updateflag.
        requestData = data.toString();
    }
    
	public ScheduleEvent getScheduleEvent() {
		return scheduleEvent;
	}

	public void setScheduleEvent(ScheduleEvent scheduleEvent) {
		this.scheduleEvent = scheduleEvent;
	}
	
}
