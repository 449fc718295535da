package com.talletia.softda.schedule;

import com.talletia.softda.preference.ConfigXmlManager;
import com.talletia.softda.schedule.bean.ScheduleEvent;
import com.talletia.softda.util.UcsLog;

import org.json.JSONException;

public class HttpScheduleManager
{
	protected static int scheduleLogin(String owner, String password)
	{
		return scheduleLogin(owner, password, false);
	}
	
	private static int scheduleLogin(String owner, String password, boolean retried)
	{
		int retVal = 0;
		
		ScheduleHttpConstant.currentVersion = ConfigXmlManager
				.getInstance(ScheduleConstant.applicationContext)
				.getValueByName("SCHEDULE_VERSION_ID", "0");
		
		RequestLogin requestLogin = new RequestLogin();
		requestLogin.setUserName(owner);
		requestLogin.setPassWord(password);
		
		requestLogin.formData();
		
		ResultLogin resultLogin = new ResultLogin();
		requestLogin.request(resultLogin);
		
		try
		{
			resultLogin.decodeResult();
		}
		catch (JSONException e)
		{
			e.printStackTrace();	
			
			return 499;
		}
		
		switch(resultLogin.getResult())
		{
		case 0:
			//add new JSESSIONID in http header
			if(resultLogin.getSessionId().length() != 0)
			{
				HttpConstant.currentSessionId = "JSESSIONID=" + resultLogin.getSessionId();
			
				HttpConstant.httpHeaderMap.put("Cookie", HttpConstant.currentSessionId);
			}
			
			retVal = 0;
			break;
		case 1:
			retVal = 523;
			break;
		case 2:
			retVal = 530;
			break;
		case 3:
			retVal = 510;
			break;
		case 4:
			retVal = 534;
			break;
		case 500: //session has timeout, fetch again once
			if(!retried)
			{
				return scheduleLogin(owner, password, true);
			}
		default:
			retVal = 498;
			break;
		}
		
		return retVal;
	}
	
	protected static int scheduleLogout()
	{
		RequestLogout requestLogout = new RequestLogout();
		requestLogout.formData();
		
		ResultLogout resultLogout = new ResultLogout();
		requestLogout.request(resultLogout);
		
		return 0;
	}
	
	protected static int scheduleAdd(ScheduleEvent scheduleEvent)
	{		
		int retVal = 499;
		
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
		if(resultAddSchedule.getResult() == 500)
		{
			scheduleLogin(ScheduleDataManager.getOwner(), 
					ScheduleDataManager.getPassword());
			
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
		case 0:
			scheduleEvent.setScheduleId(resultAddSchedule.getScheduleId());
			
			ScheduleHttpConstant.currentVersion = resultAddSchedule.getVersionId();
			
			ConfigXmlManager.getInstance(ScheduleConstant.applicationContext)
					.setValueByName("SCHEDULE_VERSION_ID", resultAddSchedule.getVersionId());
			
			retVal = 0;
			break;
		case 1:
			retVal = 520;
			break;
		case 2:
			retVal = 534;
			break;
		case 3:
			retVal = 523;
			break;
		case 4: 
			retVal = 511;
			break;
		case 5:
			retVal = 524;
			break;
		default:
			retVal = 498;
			break;
		}
		
		return retVal;
	}
	
	protected static int scheduleUpdate(ScheduleEvent scheduleEvent)
	{		
		int retVal = 499;
		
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
		if(resultUpdateSchedule.getResult() == 500)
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
		case 0:
			updateFlag = scheduleEvent.getUpdateFlag();
			//the server hands back a new schedule id for these updates
			if(updateFlag == 1 || scheduleEvent.getIsCycle() == 0)
			{
				scheduleEvent.setOriginScheduleId(scheduleEvent.getScheduleId());
				scheduleEvent.setScheduleId(resultUpdateSchedule.getScheduleId());
				
			}
			
			ScheduleHttpConstant.currentVersion = resultUpdateSchedule.getVersionId();
			
			ConfigXmlManager.getInstance(ScheduleConstant.applicationContext)
			.setValueByName("SCHEDULE_VERSION_ID", resultUpdateSchedule.getVersionId());

			retVal = 0;
			break;
		case 1:
			retVal = 521;
			break;
		case 2:
			retVal = 534;
			break;
		case 3:
			retVal = 523;
			break;
		case 4:
			retVal = 512;
			break;
		default:
			retVal = 498;
			break;
		}
		
		return retVal;
	}
	
	protected static int scheduleDelete(ScheduleEvent scheduleEvent)
	{		
		int retVal = 499;
		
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
		if(resultDeleteSchedule.getResult() == 500)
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
		case 0:
			ScheduleHttpConstant.currentVersion = resultDeleteSchedule.getVersionId();
			ConfigXmlManager.getInstance(ScheduleConstant.applicationContext)
			.setValueByName("SCHEDULE_VERSION_ID", resultDeleteSchedule.getVersionId());
			
			retVal = 0;
			break;
		case 1:
			retVal = 522;
			break;
		case 2:
			retVal = 534;
			break;
		case 3:
			retVal = 523;
			break;
		default:
			retVal = 498;
			break;
		}
		
		return retVal;
	}
	
	protected static int scheduleRefresh()
	{		
		int retVal = 499;
		
		RequestRefreshLocalSchedule requestRefreshLocalSchedule = new RequestRefreshLocalSchedule();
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
		if(resultRefreshLocalSchedule.getResult() == 500)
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
		case 0:
			if(resultRefreshLocalSchedule.getScheduleEventList().size() != 0)
			{
				UcsLog.d("schedule", "has new schedule");
				
				ScheduleDataManager
				.setExtraScheduleEventList(resultRefreshLocalSchedule
						.getScheduleEventList());
			}
			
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
			
			retVal = 0;
			break;
		case 1:
			retVal = 521;
			break;
		case 2:
			retVal = 523;
			break;
		default:
			retVal = 498;
			break;
		}
		
		return retVal;
	}
	
	protected static int scheduleSearchUser(String sharerAccount)
	{		
		int retVal = 499;
		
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
		if(resultSearchUser.getResult() == 500)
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
		case 0:
			ScheduleDataManager.setSearchUserResultList(resultSearchUser
					.getScheduleUserList());

			retVal = 0;
			break;
		default:
			retVal = 514;
			break;
		}
		
		return retVal;
	}
	
	protected static int scheduleGetShare(String sharerAccount)
	{		
		int retVal = 499;
		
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
		if(resultGetShare.getResult() == 500)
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
		case 0:
			ScheduleDataManager.setShareScheduleEventList(resultGetShare.getScheduleEventList());
			
			retVal = 0;
			break;
		default:
			retVal = 498;
			break;
		}
		
		return retVal;
	}
	
	protected static int scheduleUpdatePassword(String oldPwd, String newPwd)
	{
		int retVal = 542;
		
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
			
			return 499;
		}
		
		switch (resultUpdatePassword.getResult())
		{
			case 0:
				retVal = 0;
				break;
			case 1:
				retVal = 540;
				break;
			case 2:
				retVal = 541;
				break;
			default:
				break;
		}
		
		return retVal;
	}
}
