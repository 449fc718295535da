/*
 * Decodes a reply listing shared schedules. The result code is parsed, and on SUCCESS every object
 * in scheduleList is copied field by field into a new ScheduleEvent appended to scheduleEventList.
 * Text fields come from optString and flags from optInt, so an absent key yields an empty string
 * or 0 rather than an error. The list size is logged when the array is non-empty.
 */
package com.talletia.softda.schedule;

import com.talletia.softda.schedule.bean.ScheduleEvent;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultGetShareSchedule extends Result{
	private String TAG = "schedule";
	private int result = -1;	
	private List<ScheduleEvent> scheduleEventList = new ArrayList<ScheduleEvent>();
	
    protected ResultGetShareSchedule(){
    }
	@Override
	protected void decodeResult() throws JSONException {
        JSONObject resultJSON = new JSONObject(resultString);
		
		String resultTemp = resultJSON.optString("result");
		try {
			result = Integer.valueOf(resultTemp);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			result = -1;
		}

		if (result == ScheduleConstant.SUCCESS) {
			// 取出日程列表	
			JSONArray scheduleEventArray = resultJSON.getJSONArray("scheduleList");
			// A successful reply without a scheduleList array makes getJSONArray throw
			// JSONException out of decodeResult. An empty array leaves the list as it was.
			int listLength = scheduleEventArray.length();
			if(listLength > 0){				
				for( int i=0;i<listLength;i++ ) {
					// Each element must be a JSON object for this cast to succeed.
					JSONObject scheduleItem = ( JSONObject ) scheduleEventArray.opt( i );
					
					ScheduleEvent scheduleEvent = new ScheduleEvent();					
					String scheduleId = scheduleItem.optString("scheduleid");
					scheduleEvent.setScheduleId(scheduleId);
					
					String owner =scheduleItem.optString("owner"); 
					scheduleEvent.setOwner(owner);
					
					String startTime = scheduleItem.optString("starttime");
					scheduleEvent.setStartTime(startTime);
					
					String endTime = scheduleItem.optString("endtime");
					scheduleEvent.setEndTime(endTime);
					
					String startDay = scheduleItem.optString("startday");
					scheduleEvent.setStartDay(startDay);
					
					String endDay = scheduleItem.optString("endday");
					scheduleEvent.setEndDay(endDay);
					
					String location = scheduleItem.optString("location");
					scheduleEvent.setLocation(location);
					
					// optInt yields 0 for an absent or non-numeric flag, the same value as
					// ScheduleConstant.FALSE.
					int shareFlag = scheduleItem.optInt("shareflag");
					scheduleEvent.setShareFlag(shareFlag);
					
					int isCycle = scheduleItem.optInt("iscycle");
					scheduleEvent.setIsCycle(isCycle);
					
					String cycleRule = scheduleItem.optString("cyclerule");
					// Only a value of exactly one space is stored as empty: a title of " " becomes
					// "" while two spaces are kept as they are. Title and body are cleaned the
					// same way.
					if(" ".equals(cycleRule))
						cycleRule = "";
					scheduleEvent.setCycleRule(cycleRule);
										
					String title = scheduleItem.optString("title");
					if(" ".equals(title))
						title = "";
					scheduleEvent.setTitle(title);	
					
					String body = scheduleItem.optString("body");
					if(" ".equals(body))
						body = "";
					scheduleEvent.setBody(body);
					
					int isAlart = scheduleItem.optInt("isalart");
					scheduleEvent.setIsAlart(isAlart);
					
					// Alert time and alarm type are trimmed instead, so leading and trailing
					// whitespace of any length is removed.
					String alartTime =scheduleItem.optString("alarttime").trim(); 
					scheduleEvent.setAlartTime(alartTime);
					
					String alarmType =scheduleItem.optString("alarmtype").trim(); 
					scheduleEvent.setAlarmType(alarmType);
					
					int type = scheduleItem.optInt("type");				
					scheduleEvent.setType(type);
					
					String color = scheduleItem.optString("color");
					scheduleEvent.setColor(color);
					
					scheduleEventList.add(scheduleEvent);
				}
				 
				UcsLog.d(TAG,"scheduleEventList size = " + scheduleEventList.size());
			}
		}
	}
	
	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public List<ScheduleEvent> getScheduleEventList() {
		return scheduleEventList;
	}

	public void setScheduleEventList(List<ScheduleEvent> scheduleEventList) {
		this.scheduleEventList = scheduleEventList;
	}
	
}
