/*
 * Decodes a password-change reply into its numeric result code. A missing or non-numeric result
 * leaves -1; otherwise the code can be matched against ScheduleConstant values such as SUCCESS or
 * ERROR_OLD_PASSWORD_WRONG.
 */
package com.talletia.softda.schedule;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultUpdatePassword extends Result{
	private int result = -1;

    protected ResultUpdatePassword(){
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
	}
	
	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}
	
}
