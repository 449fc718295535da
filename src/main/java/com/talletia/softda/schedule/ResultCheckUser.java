/*
 * Decodes a user-lookup reply. After the result code is parsed, a SUCCESS reply has its userList
 * array turned into ScheduleUser objects holding each entry's username and alias. These are
 * appended to the userList field in array order.
 */
package com.talletia.softda.schedule;

import com.talletia.softda.schedule.bean.ScheduleUser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultCheckUser extends Result{
	private int result = -1;
	private ArrayList<ScheduleUser> userList = new ArrayList<ScheduleUser>();
    protected ResultCheckUser(){
    }
	@Override
	protected void decodeResult() throws JSONException {
        JSONObject resultJSON = new JSONObject(resultString);
		
		String resultTemp = resultJSON.optString("result");
		try {
			// Any non-numeric result, including an absent one that optString gives as an empty
			// string, ends up as -1.
			result = Integer.valueOf(resultTemp);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			result = -1;
		}

		if (result == ScheduleConstant.SUCCESS) {
			// 取出用户列表
			JSONArray scheduleUserList = resultJSON.getJSONArray("userList");
			// getJSONArray throws JSONException when a successful reply has no userList. An empty
			// array adds nothing and leaves the list empty.
			int listLength = scheduleUserList.length();
			if (listLength > 0) {
				for(int i=0;i<listLength;i++){
					// Each array element must be a JSON object for this cast. A missing username
					// or alias becomes an empty string.
					JSONObject scheduleItem = ( JSONObject ) scheduleUserList.opt( i );
					
					ScheduleUser scheduleUser = new ScheduleUser();					
					String acount = scheduleItem.optString("username");
					scheduleUser.setAcount(acount);	
					String alias =scheduleItem.optString("alias"); 
					scheduleUser.setAlias(alias);					
					userList.add(scheduleUser);
				}
			}
		}
	}
	
	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public ArrayList<ScheduleUser> getScheduleUserList() {
		return userList;
	}

	public void setScheduleUserList(ArrayList<ScheduleUser> scheduleUserList) {
		this.userList = scheduleUserList;
	}
	
}
