/*
 * Decodes a schedule-update reply. The result code is parsed, and only on SUCCESS are the schedule
 * id (from the nested scheduleBean object) and the top-level versionid stored. Otherwise both stay
 * empty strings.
 */
package com.talletia.softda.schedule;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultUpdateSchedule extends Result{
	private int result = -1;
	private String versionId = "";
	private String scheduleId="";
    protected ResultUpdateSchedule(){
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

		if(result == ScheduleConstant.SUCCESS){
			// getJSONObject throws JSONException when a successful reply has no scheduleBean
			// object, which leaves scheduleId and versionId unchanged.
			JSONObject jsonObject=resultJSON.getJSONObject("scheduleBean");
			scheduleId = jsonObject.optString("scheduleid");
			versionId = resultJSON.optString("versionid");			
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
	public String getScheduleId() {
		return scheduleId;
	}
	public void setScheduleId(String scheduleId) {
		this.scheduleId = scheduleId;
	}
	
	
}
