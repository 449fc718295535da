/*
 * Runs each schedule operation as one round trip: build a Request subclass, call formData to fill
 * its body, send it with request into a matching Result, decode the JSON, then map the server's
 * numeric code to a ScheduleConstant status. Login stores the returned session id in the shared
 * Cookie header, which every later request sends. Add, update, delete, refresh, user search and
 * share fetch resend once after a session timeout, logging in again with the stored owner and
 * password first. Successful writes and refreshes save the server's version id in memory and in
 * the SCHEDULE_VERSION_ID config value, which login reads back.
 */
package com.talletia.softda.schedule;

import com.talletia.softda.preference.ConfigXmlManager;
import com.talletia.softda.schedule.bean.ScheduleEvent;
import com.talletia.softda.util.UcsLog;

import org.json.JSONException;

public class HttpScheduleManager
{
	/**
	 * Starts with retried false, so one session timeout gets exactly one fresh login attempt.
	 */
	protected static int scheduleLogin(String owner, String password)
	{
		return scheduleLogin(owner, password, false);
	}
	
	/**
	 * Returns a ScheduleConstant status; retried is true on the second attempt and stops further
	 * recursion.
	 */
	private static int scheduleLogin(String owner, String password, boolean retried)
	{
		int retVal = 0;
		
		// Runs before the request, so the stored version, or "0" when none is saved, is in memory
		// for a later refresh even if login fails.
		ScheduleHttpConstant.currentVersion = ConfigXmlManager
				.getInstance(ScheduleConstant.applicationContext)
				.getValueByName("SCHEDULE_VERSION_ID", "0");
		
		RequestLogin requestLogin = new RequestLogin();
		requestLogin.setUserName(owner);
		requestLogin.setPassWord(password);
		
		// formData must run before request, because request builds the URL from action and posts
		// requestData.
		requestLogin.formData();
		
		ResultLogin resultLogin = new ResultLogin();
		// request does not throw; after a network failure or a non-200 reply the result holds
		// empty strings, which then go to decodeResult.
		requestLogin.request(resultLogin);
		
		try
		{
			resultLogin.decodeResult();
		}
		catch (JSONException e)
		{
			e.printStackTrace();	
			
			return ScheduleConstant.ERROR_JSON_DECODE;
		}
		
		// Codes depend on the operation: 3 becomes ERROR_PASSWORD here, while the same 3 from an
		// add becomes ERROR_POST_PARAM.
		switch(resultLogin.getResult())
		{
		case ScheduleConstant.SUCCESS:
			//add new JSESSIONID in http header
			if(resultLogin.getSessionId().length() != 0)
			{
				// request copies the id parsed from the Set-Cookie header into the result; when
				// that id is empty, this branch is skipped and the Cookie header keeps its
				// previous value.
				HttpConstant.currentSessionId = "JSESSIONID=" + resultLogin.getSessionId();
			
				// Replacing the shared entry makes every later request carry the new session.
				HttpConstant.httpHeaderMap.put("Cookie", HttpConstant.currentSessionId);
			}
			
			retVal = ScheduleConstant.SUCCESS;
			break;
		case 1:
			retVal = ScheduleConstant.ERROR_POST_PARAM;
			break;
		case 2:
			retVal = ScheduleConstant.ERROR_GET_USER_INFO;
			break;
		case 3:
			retVal = ScheduleConstant.ERROR_PASSWORD;
			break;
		case 4:
			retVal = ScheduleConstant.ERROR_GET_VERSIONID;
			break;
		// On the first timeout the login is rebuilt and sent again with retried true; on a second
		// timeout control falls through into default and returns ERROR_UNKNOWN.
		case ScheduleConstant.ERROR_SESSION_TIMEOUT: //session has timeout, fetch again once
			if(!retried)
			{
				return scheduleLogin(owner, password, true);
			}
		default:
			retVal = ScheduleConstant.ERROR_UNKNOWN;
			break;
		}
		
		return retVal;
	}
	
	/**
	 * The reply is never decoded, and the Cookie header is left unchanged; the method returns
	 * SUCCESS even when the request fails.
	 */
	protected static int scheduleLogout()
	{
		RequestLogout requestLogout = new RequestLogout();
		requestLogout.formData();
		
		ResultLogout resultLogout = new ResultLogout();
		requestLogout.request(resultLogout);
		
		return ScheduleConstant.SUCCESS;
	}
	
	/**
	 * On success, writes the server-assigned id into scheduleEvent and advances the stored
	 * version; a reply that cannot be decoded returns ERROR_JSON_DECODE.
	 */
	protected static int scheduleAdd(ScheduleEvent scheduleEvent)
	{		
		// Starts as the decode-failure status so both catch blocks can return it directly.
		int retVal = ScheduleConstant.ERROR_JSON_DECODE;
		
		RequestAddSchedule requestAddSchedule = new RequestAddSchedule();
		requestAddSchedule.setScheduleEvent(scheduleEvent);
		requestAddSchedule.formData();
		
		ResultAddSchedule resultAddSchedule = new ResultAddSchedule();
		requestAddSchedule.request(resultAddSchedule);	
		
		try
		{
			resultAddSchedule.decodeResult();
		}
		catch (JSONException e)
		{
			e.printStackTrace();	
			
			return retVal;
		}
		
		//if session has expire, get again and try again
		if(resultAddSchedule.getResult() == ScheduleConstant.ERROR_SESSION_TIMEOUT)
		{
			// The re-login updates the Cookie header before the resend; its status is ignored, so
			// the resend's own code decides the result.
			scheduleLogin(ScheduleDataManager.getOwner(), 
					ScheduleDataManager.getPassword());
			
			// A fresh Result keeps no field from the timed-out reply; formData is not called
			// again, because requestData is unchanged.
			resultAddSchedule = new ResultAddSchedule();
			requestAddSchedule.request(resultAddSchedule);	
			
			try
			{
				resultAddSchedule.decodeResult();
			}
			catch (JSONException e)
			{
				e.printStackTrace();	
				
				return retVal;
			}
		}
		
		switch(resultAddSchedule.getResult())
		{
		case ScheduleConstant.SUCCESS:
			// The stored id is what later update and delete forms send to name this event.
			scheduleEvent.setScheduleId(resultAddSchedule.getScheduleId());
			
			// Memory and config change together, so the next login, which reloads the config
			// value, starts from this version.
			ScheduleHttpConstant.currentVersion = resultAddSchedule.getVersionId();
			
			ConfigXmlManager.getInstance(ScheduleConstant.applicationContext)
					.setValueByName("SCHEDULE_VERSION_ID", resultAddSchedule.getVersionId());
			
			retVal = ScheduleConstant.SUCCESS;
			break;
		case 1:
			retVal = ScheduleConstant.ERROR_ADD_SCHEDULE_ERROR;
			break;
		case 2:
			retVal = ScheduleConstant.ERROR_GET_VERSIONID;
			break;
		case 3:
			retVal = ScheduleConstant.ERROR_POST_PARAM;
			break;
		case 4: 
			retVal = ScheduleConstant.ERROR_USER_NOT_EXIST;
			break;
		case 5:
			retVal = ScheduleConstant.ERROR_SET_DEFAULT_SHARE;
			break;
		default:
			retVal = ScheduleConstant.ERROR_UNKNOWN;
			break;
		}
		
		return retVal;
	}
	
	/**
	 * Follows the same send, timeout-retry and decode steps as scheduleAdd.
	 */
	protected static int scheduleUpdate(ScheduleEvent scheduleEvent)
	{		
		int retVal = ScheduleConstant.ERROR_JSON_DECODE;
		
		RequestUpdateSchedule requestUpdateSchedule = new RequestUpdateSchedule();
		requestUpdateSchedule.setScheduleEvent(scheduleEvent);
		requestUpdateSchedule.formData();
		
		ResultUpdateSchedule resultUpdateSchedule = new ResultUpdateSchedule();
		requestUpdateSchedule.request(resultUpdateSchedule);		
		
		try
		{
			resultUpdateSchedule.decodeResult();
		}
		catch (JSONException e)
		{
			e.printStackTrace();	
			
			return retVal;
		}
		
		//if session has expire, get again and try again
		if(resultUpdateSchedule.getResult() == ScheduleConstant.ERROR_SESSION_TIMEOUT)
		{
			scheduleLogin(ScheduleDataManager.getOwner(), 
					ScheduleDataManager.getPassword());
			
			resultUpdateSchedule = new ResultUpdateSchedule();
			requestUpdateSchedule.request(resultUpdateSchedule);		
			
			try
			{
				resultUpdateSchedule.decodeResult();
			}
			catch (JSONException e)
			{
				e.printStackTrace();	
				
				return retVal;
			}
		}		
		
		int updateFlag;
		switch (resultUpdateSchedule.getResult())
		{
		case ScheduleConstant.SUCCESS:
			updateFlag = scheduleEvent.getUpdateFlag();
			//the server hands back a new schedule id for these updates
			if(updateFlag == 1 || scheduleEvent.getIsCycle() == 0)
			{
				// The old id is saved before it is overwritten: id 10 with reply id 11 leaves
				// originScheduleId 10 and scheduleId 11. A cyclic event with an updateFlag other
				// than 1 keeps its id.
				scheduleEvent.setOriginScheduleId(scheduleEvent.getScheduleId());
				scheduleEvent.setScheduleId(resultUpdateSchedule.getScheduleId());
				
			}
			
			ScheduleHttpConstant.currentVersion = resultUpdateSchedule.getVersionId();
			
			ConfigXmlManager.getInstance(ScheduleConstant.applicationContext)
			.setValueByName("SCHEDULE_VERSION_ID", resultUpdateSchedule.getVersionId());

			retVal = ScheduleConstant.SUCCESS;
			break;
		// Code 1 means ERROR_REFRESH_SCHEDULE here, and code 4 reports a missing event.
		case 1:
			retVal = ScheduleConstant.ERROR_REFRESH_SCHEDULE;
			break;
		case 2:
			retVal = ScheduleConstant.ERROR_GET_VERSIONID;
			break;
		case 3:
			retVal = ScheduleConstant.ERROR_POST_PARAM;
			break;
		case 4:
			retVal = ScheduleConstant.ERROR_SCHEDULE_NOT_EXIST;
			break;
		default:
			retVal = ScheduleConstant.ERROR_UNKNOWN;
			break;
		}
		
		return retVal;
	}
	
	/**
	 * Names the event only by its schedule id; on success only the stored version changes, and the
	 * event object is left as is.
	 */
	protected static int scheduleDelete(ScheduleEvent scheduleEvent)
	{		
		int retVal = ScheduleConstant.ERROR_JSON_DECODE;
		
		RequestDeleteSchedule requestDeleteSchedule = new RequestDeleteSchedule();
		requestDeleteSchedule.setScheduleEvent(scheduleEvent);
		requestDeleteSchedule.formData();

		ResultDeleteSchedule resultDeleteSchedule = new ResultDeleteSchedule();
		requestDeleteSchedule.request(resultDeleteSchedule);		
		
		try
		{
			resultDeleteSchedule.decodeResult();
		}
		catch (JSONException e)
		{
			e.printStackTrace();	
			
			return retVal;
		}
		
		//if session has expire, get again and try again
		if(resultDeleteSchedule.getResult() == ScheduleConstant.ERROR_SESSION_TIMEOUT)
		{
			scheduleLogin(ScheduleDataManager.getOwner(), 
					ScheduleDataManager.getPassword());
			
			resultDeleteSchedule = new ResultDeleteSchedule();
			requestDeleteSchedule.request(resultDeleteSchedule);		
			
			try
			{
				resultDeleteSchedule.decodeResult();
			}
			catch (JSONException e)
			{
				e.printStackTrace();	
				
				return retVal;
			}
		}
		
		switch (resultDeleteSchedule.getResult())
		{
		case ScheduleConstant.SUCCESS:
			ScheduleHttpConstant.currentVersion = resultDeleteSchedule.getVersionId();
			ConfigXmlManager.getInstance(ScheduleConstant.applicationContext)
			.setValueByName("SCHEDULE_VERSION_ID", resultDeleteSchedule.getVersionId());
			
			retVal = ScheduleConstant.SUCCESS;
			break;
		// Only codes 1 to 3 are mapped; any other reply, including a second session timeout,
		// becomes ERROR_UNKNOWN.
		case 1:
			retVal = ScheduleConstant.ERROR_DELETE_SCHEDULE;
			break;
		case 2:
			retVal = ScheduleConstant.ERROR_GET_VERSIONID;
			break;
		case 3:
			retVal = ScheduleConstant.ERROR_POST_PARAM;
			break;
		default:
			retVal = ScheduleConstant.ERROR_UNKNOWN;
			break;
		}
		
		return retVal;
	}
	
	/**
	 * Sends the in-memory version and merges the reply into ScheduleDataManager's lists.
	 */
	protected static int scheduleRefresh()
	{		
		int retVal = ScheduleConstant.ERROR_JSON_DECODE;
		
		RequestRefreshLocalSchedule requestRefreshLocalSchedule = new RequestRefreshLocalSchedule();
		// This is the version loaded at login or saved after the last successful write or refresh.
		requestRefreshLocalSchedule.setVersionId(ScheduleHttpConstant.currentVersion);
		requestRefreshLocalSchedule.formData();
		
		ResultRefreshLocalSchedule resultRefreshLocalSchedule = new ResultRefreshLocalSchedule();
		requestRefreshLocalSchedule.request(resultRefreshLocalSchedule);		
		
		try
		{
			resultRefreshLocalSchedule.decodeResult();
		}
		catch (JSONException e)
		{
			e.printStackTrace();	
			
			return retVal;
		}
		
		//if session has expire, get again and try again
		if(resultRefreshLocalSchedule.getResult() == ScheduleConstant.ERROR_SESSION_TIMEOUT)
		{
			scheduleLogin(ScheduleDataManager.getOwner(), 
					ScheduleDataManager.getPassword());
			
			resultRefreshLocalSchedule = new ResultRefreshLocalSchedule();
			requestRefreshLocalSchedule.request(resultRefreshLocalSchedule);		
			
			try
			{
				resultRefreshLocalSchedule.decodeResult();
			}
			catch (JSONException e)
			{
				e.printStackTrace();	
				
				return retVal;
			}
		}
		
		switch (resultRefreshLocalSchedule.getResult())
		{
		case ScheduleConstant.SUCCESS:
			// A non-empty list is stored as the extra events; an empty list leaves the previous
			// extra list in place.
			if(resultRefreshLocalSchedule.getScheduleEventList().size() != 0)
			{
				UcsLog.d("schedule", "has new schedule");
				
				ScheduleDataManager
				.setExtraScheduleEventList(resultRefreshLocalSchedule
						.getScheduleEventList());
			}
			
			// The comparison must happen before currentVersion is overwritten below: local "3"
			// with server "5" clears both caches, while equal versions keep them.
			if (!ScheduleHttpConstant.currentVersion
					.equals(resultRefreshLocalSchedule
							.getVersionId()))
			{
				// 版本不一致要清空缓存
				ScheduleDataManager.getScheduleEventList()
						.clear();

				ScheduleDataManager.clearAll();
			}
			ScheduleHttpConstant.currentVersion = resultRefreshLocalSchedule.getVersionId();
			
			ConfigXmlManager.getInstance(ScheduleConstant.applicationContext)
					.setValueByName("SCHEDULE_VERSION_ID", resultRefreshLocalSchedule.getVersionId());
			
			retVal = ScheduleConstant.SUCCESS;
			break;
		case 1:
			retVal = ScheduleConstant.ERROR_REFRESH_SCHEDULE;
			break;
		case 2:
			retVal = ScheduleConstant.ERROR_POST_PARAM;
			break;
		default:
			retVal = ScheduleConstant.ERROR_UNKNOWN;
			break;
		}
		
		return retVal;
	}
	
	/**
	 * Stores the matching accounts in ScheduleDataManager for the caller to read.
	 */
	protected static int scheduleSearchUser(String sharerAccount)
	{		
		int retVal = ScheduleConstant.ERROR_JSON_DECODE;
		
		RequestCheckUser requestSearchUser = new RequestCheckUser();
		requestSearchUser.setSharerAccount(sharerAccount);
		requestSearchUser.formData();
		
		ResultCheckUser resultSearchUser = new ResultCheckUser();
		requestSearchUser.request(resultSearchUser);
		
		try 
		{
			resultSearchUser.decodeResult();
		} catch (JSONException e) 
		{
			e.printStackTrace();	
			
			return retVal;
		}
		
		//if session has expire, get again and try again
		if(resultSearchUser.getResult() == ScheduleConstant.ERROR_SESSION_TIMEOUT)
		{
			scheduleLogin(ScheduleDataManager.getOwner(), 
					ScheduleDataManager.getPassword());
			
			resultSearchUser = new ResultCheckUser();
			requestSearchUser.request(resultSearchUser);		
			
			try
			{
				resultSearchUser.decodeResult();
			}
			catch (JSONException e)
			{
				e.printStackTrace();	
				
				return retVal;
			}
		}
		
		switch (resultSearchUser.getResult())
		{
		case ScheduleConstant.SUCCESS:
			ScheduleDataManager.setSearchUserResultList(resultSearchUser
					.getScheduleUserList());

			retVal = ScheduleConstant.SUCCESS;
			break;
		// Server codes are not told apart: every non-success reply, including a second timeout,
		// becomes ERROR_SERVER_ERROR.
		default:
			retVal = ScheduleConstant.ERROR_SERVER_ERROR;
			break;
		}
		
		return retVal;
	}
	
	/**
	 * Stores the events shared to sharerAccount in ScheduleDataManager; every non-success reply
	 * becomes ERROR_UNKNOWN.
	 */
	protected static int scheduleGetShare(String sharerAccount)
	{		
		int retVal = ScheduleConstant.ERROR_JSON_DECODE;
		
		RequestGetShareSchedule requestGetShare = new RequestGetShareSchedule();
		requestGetShare.setSharerAccount(sharerAccount);
		requestGetShare.formData();
		
		ResultGetShareSchedule resultGetShare = new ResultGetShareSchedule();
		requestGetShare.request(resultGetShare);
		
		try
		{
			resultGetShare.decodeResult();
		}
		catch (JSONException e)
		{
			e.printStackTrace();	
			
			return retVal;
		}
		
		//if session has expire, get again and try again
		if(resultGetShare.getResult() == ScheduleConstant.ERROR_SESSION_TIMEOUT)
		{
			scheduleLogin(ScheduleDataManager.getOwner(), 
					ScheduleDataManager.getPassword());
						
			resultGetShare = new ResultGetShareSchedule();
			requestGetShare.request(resultGetShare);		
			
			try
			{
				resultGetShare.decodeResult();
			}
			catch (JSONException e)
			{
				e.printStackTrace();	
				
				return retVal;
			}
		}
		
		switch (resultGetShare.getResult())
		{
		case ScheduleConstant.SUCCESS:
			ScheduleDataManager.setShareScheduleEventList(resultGetShare.getScheduleEventList());
			
			retVal = ScheduleConstant.SUCCESS;
			break;
		default:
			retVal = ScheduleConstant.ERROR_UNKNOWN;
			break;
		}
		
		return retVal;
	}
	
	/**
	 * Has no session-timeout retry. A decode failure returns ERROR_JSON_DECODE, and any code other
	 * than SUCCESS, 1 or 2 keeps the starting ERROR_UPDATE_FAIL.
	 */
	protected static int scheduleUpdatePassword(String oldPwd, String newPwd)
	{
		int retVal = ScheduleConstant.ERROR_UPDATE_FAIL;
		
		RequestUpdatePassword requestUpdatePassword = new RequestUpdatePassword();
		requestUpdatePassword.setOldPassword(oldPwd);
		requestUpdatePassword.setNewPassword(newPwd);
		requestUpdatePassword.formData();
		
		ResultUpdatePassword resultUpdatePassword = new ResultUpdatePassword();
		requestUpdatePassword.request(resultUpdatePassword);
		
		try 
		{
			resultUpdatePassword.decodeResult();
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();	
			
			return ScheduleConstant.ERROR_JSON_DECODE;
		}
		
		switch (resultUpdatePassword.getResult())
		{
			case ScheduleConstant.SUCCESS:
				retVal = ScheduleConstant.SUCCESS;
				break;
			case 1:
				retVal = ScheduleConstant.ERROR_OLD_PASSWORD_WRONG;
				break;
			case 2:
				retVal = ScheduleConstant.ERROR_NOT_LOGIN;
				break;
			default:
				break;
		}
		
		return retVal;
	}
}
