/*
 * Decodes a delete-schedule reply into its result code and, only on SUCCESS, the top-level
 * versionid. Otherwise versionId stays the empty string it starts as.
 */
package com.talletia.softda.schedule;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultDeleteSchedule extends Result {
	private int result = -1;
	private String versionId = "";
	
	protected ResultDeleteSchedule(){
	}

	@Override
	protected void decodeResult() throws JSONException {
		JSONObject resultJSON = new JSONObject(resultString);

		String resultTemp = resultJSON.optString("result");

		try {
			// Absent or non-numeric result text makes Integer.valueOf throw, which sets result to
			// -1.
			result = Integer.valueOf(resultTemp);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			result = -1;
		}

		if (result == ScheduleConstant.SUCCESS) {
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

	
}
