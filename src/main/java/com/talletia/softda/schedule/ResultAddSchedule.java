/*
 * Decodes the reply to adding a schedule. The numeric result code is parsed from the JSON text.
 * Only when it equals SUCCESS are the new schedule id (from the nested scheduleBean object) and
 * the top-level versionid read.
 */
package com.talletia.softda.schedule;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultAddSchedule extends Result{
	private int result = -1;
	private String scheduleId = "";
	private String versionId = "";

    protected ResultAddSchedule(){
    }
	@Override
	protected void decodeResult() throws JSONException {
		JSONObject resultJSON = new JSONObject(resultString);

		String resultTemp = resultJSON.optString("result");
		// A missing result comes back from optString as an empty string, which Integer.valueOf
		// cannot parse, as is any non-numeric text. In both cases result falls back to -1, which
		// matches no ScheduleConstant code.
		try {
			result = Integer.valueOf(resultTemp);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			result = -1;
		}

		if (result == ScheduleConstant.SUCCESS) {
				JSONObject jsonObject = resultJSON.getJSONObject("scheduleBean");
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

	public String getScheduleId() {
		return scheduleId;
	}
	public void setScheduleId(String scheduleId) {
		this.scheduleId = scheduleId;
	}
	public String getVersionId() {
		return versionId;
	}
	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}
	
}
