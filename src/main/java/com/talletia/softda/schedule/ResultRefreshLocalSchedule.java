/*
 * Decodes a full schedule refresh reply. The result code is parsed, and on SUCCESS the top-level
 * versionid is stored and every object in scheduleList becomes a ScheduleEvent appended to
 * scheduleEventList. Each event is built with optString and optInt, so absent keys give empty
 * strings or 0. Text of exactly one space is cleared to empty, and alert values are trimmed.
 */
package com.talletia.softda.schedule;

import com.talletia.softda.schedule.bean.ScheduleEvent;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultRefreshLocalSchedule extends Result {
	private String TAG = "schedule";
	private int result = -1;
	private String versionId = "";
	private List<ScheduleEvent> scheduleEventList = new ArrayList<ScheduleEvent>();
	
	protected ResultRefreshLocalSchedule(){
	}

	@Override
	protected void decodeResult() throws JSONException {
		JSONObject resultJSON = new JSONObject(resultString);

		String resultTemp = resultJSON.optString("result");

		try {
			// Text that is absent or not an integer makes Integer.valueOf throw, and result is set
			// to -1.
			result = Integer.valueOf(resultTemp);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			result = -1;
		}

		if(result == ScheduleConstant.SUCCESS){
			// versionId is assigned before the list is read. If scheduleList is missing and
			// getJSONArray throws, versionId is already set while the list stays unchanged.
			versionId = resultJSON.optString("versionid");

			// 取出所有日程列表				
				JSONArray scheduleEventArray = resultJSON.getJSONArray("scheduleList");
				int listLength = scheduleEventArray.length();
				if(listLength > 0){				
					for( int i=0;i<listLength;i++ ) {
						// The cast requires each element to be a JSON object.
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
						
						int shareFlag = scheduleItem.optInt("shareflag");
						scheduleEvent.setShareFlag(shareFlag);
						
						int isCycle = scheduleItem.optInt("iscycle");
						scheduleEvent.setIsCycle(isCycle);
						
						String cycleRule = scheduleItem.optString("cyclerule");
						// Only a value of exactly one space is cleared, and other whitespace is
						// kept. cyclerule, title and body are handled alike.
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
						
						// trim removes leading and trailing whitespace, so " 10 " is stored as
						// "10".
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
					 
					// Logged only when the array had entries, showing the list's size after
					// appending.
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

	public String getVersionId() {
		return versionId;
	}

	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	public List<ScheduleEvent> getScheduleEventList() {
		return scheduleEventList;
	}

	public void setScheduleEventList(List<ScheduleEvent> scheduleEventList) {
		this.scheduleEventList = scheduleEventList;
	}

}
