/*
 * Decodes a login reply into its numeric result code only, with -1 when the text is not a number.
 * versionId is not read from the reply; it holds whatever setVersionId stored and starts as null.
 */
package com.talletia.softda.schedule;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultLogin extends Result {
	private int result = -1;
	private String versionId;
	protected ResultLogin(){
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

	public String getVersionId() {
		return versionId;
	}

	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

}
