/*
 * Static entry points for the alias service. Each one builds a Request subclass, calls formData so
 * that the action and body are set, sends it with request into a matching Result, then decodes the
 * JSON body. All calls share the session cookie in HttpConstant.httpHeaderMap, which login writes
 * and every later request sends. Searches retry once after a fresh login when the result is
 * SESSION_OUT. Decode failures are printed and answered with an empty list or UPDATE_FAIL; in
 * login they only skip the sender update.
 */
package com.talletia.softda.email.alias;

import com.talletia.softda.MainService;
import com.talletia.softda.email.interf.EmailConstant;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;

import org.json.JSONException;

public class EmailAliasInterface {
	
	/**
	 * Logs in with the ECPLIVE_RECEIVER credentials; nothing is returned, so success shows only
	 * through the stored cookie and the sender name.
	 */
	public static void emailAliasLogin() {
		
		// 填写登陆的请求包
		RequestLogin requestLogin = new RequestLogin();
		requestLogin.setUserName(EmailConstant.ECPLIVE_RECEIVER.getUserName());
		requestLogin.setPassWord(EmailConstant.ECPLIVE_RECEIVER.getPassword());
		requestLogin.formData();
		
		// 接收登陆响应包，并解析
		ResultLogin result = new ResultLogin();
		requestLogin.request(result);
		
		// 登陆成功，保存sessionid
		if (result.getSessionId().length() > 0) {
			// The cookie is stored before the body is decoded, so a session id is kept even if the
			// JSON fails to parse; an empty id (non-200 reply or network error) leaves the
			// previous Cookie header in place.
			HttpConstant.currentSessionId = "JSESSIONID=" + result.getSessionId();
			HttpConstant.httpHeaderMap.put("Cookie", HttpConstant.currentSessionId);
		}
		
		try {
			// An empty body, as Request leaves it after a failure, makes the JSONObject
			// constructor throw, which skips the sender update.
			result.decodeResult();
			
			// 保存服务器返回的发件人地址
			if (result.getSenderAddress().length() > 0) {
				String temp = result.getSenderAddress();
				EmailConstant.ECPLIVE_SENDER.setCname(temp);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		UcsLog.d("alias", "login result string = " + result.getResultString());
		UcsLog.d("alias", "login result = " + result.getResult());
	}
	
	public static void emailAliasLogout() {
		
		// 填写注销的请求包
		RequestLogout requestLogout = new RequestLogout();
		requestLogout.formData();
		
		// 接收注销的响应包，并解析
		ResultLogout result = new ResultLogout();
		requestLogout.request(result);
		result.decodeResult();
		
		UcsLog.d("alias", "logout result string = " + result.getResultString());
		UcsLog.d("alias", "logout result = " + result.getResult());
	}
	
	/**
	 * With localSaveFlag false, the results are only returned and logged, not added to the shared
	 * maps.
	 */
	public static ArrayList<EmailAliasInfo> emailAliasSingleSearch(final String key, final boolean localSaveFlag) {
		
		RequestSingleSearch requestSingleSearch = new RequestSingleSearch();
		requestSingleSearch.setKey(key);
		requestSingleSearch.formData();
		
		ResultSingleSearch result = new ResultSingleSearch();
		requestSingleSearch.request(result);
		
		try {
			result.decodeResult();
		} catch (JSONException e1) {
			e1.printStackTrace();
			return new ArrayList<EmailAliasInfo>();
		}
		
		// There is only one retry: if the second reply is also SESSION_OUT, its empty list is
		// returned. The request object is reused because formData already built its body.
		if (result.getResult() == AliasHttpConstant.SESSION_OUT) {
			
			// 自动重新登陆
			EmailAliasInterface.emailAliasLogin();
			
			// A fresh Result is needed because decodeResult appends to its list; reusing the old
			// one would mix the two replies.
			result = new ResultSingleSearch();
			requestSingleSearch.request(result);
			
			try {
				result.decodeResult();
			} catch (JSONException e) {
				e.printStackTrace();
				return new ArrayList<EmailAliasInfo>();
			}
		}
		UcsLog.d("alias", "single search result = " + result.getResult());
		UcsLog.d("alias", "single search type = " + result.getType());
		
		ArrayList<EmailAliasInfo> addrAliasList = result.getAddrAliasList();
		int count = addrAliasList.size();
		for (int i = 0; i < count; i++)
		{
			// 如果需要本地保存该搜索结果映射关系，则保存
			if (localSaveFlag)
			{
				// A later entry with the same alias or address overwrites the earlier one in each
				// map.
				MainService.emailAliasMap.put(addrAliasList.get(i).getAlias(), addrAliasList.get(i));
				MainService.emailAddressMap.put(addrAliasList.get(i).getEmailAddress(), addrAliasList.get(i));
			}
			UcsLog.d("alias", "single search address = " + addrAliasList.get(i).getEmailAddress());
			UcsLog.d("alias", "single search alias = " + addrAliasList.get(i).getAlias());
		}
		return addrAliasList;
	}
	
	public static ArrayList<EmailAliasInfo> emailAliasBatchSearch(final String key) {
	
		RequestBatchSearch requestBatchSearch =  new RequestBatchSearch();
		requestBatchSearch.setKey(key);
		requestBatchSearch.formData();
		
		ResultBatchSearch result = new ResultBatchSearch();
		requestBatchSearch.request(result);
		
		try {
			result.decodeResult();
		} catch (JSONException e1) {
			e1.printStackTrace();
			return new ArrayList<EmailAliasInfo>();
		}
		
		if (result.getResult() == AliasHttpConstant.SESSION_OUT) {
			
			// 自动重新登陆
			EmailAliasInterface.emailAliasLogin();
			
			result = new ResultBatchSearch();
			requestBatchSearch.request(result);
			
			try {
				result.decodeResult();
			} catch (JSONException e) {
				e.printStackTrace();
				return new ArrayList<EmailAliasInfo>();
			}
		}
		UcsLog.d("alias", "batch search result = " + result.getResult());
		UcsLog.d("alias", "batch search type = " + result.getType());
		
		ArrayList<EmailAliasInfo> addrAliasList = result.getAddrAliasList();
		int count = addrAliasList.size();
		for (int i = 0; i < count; i++)
		{
			// Unlike the single search, batch results are always cached in both maps.
			MainService.emailAliasMap.put(addrAliasList.get(i).getAlias(), addrAliasList.get(i));
			MainService.emailAddressMap.put(addrAliasList.get(i).getEmailAddress(), addrAliasList.get(i));
			UcsLog.d("alias", "batch search key = " + addrAliasList.get(i).getKey());
			UcsLog.d("alias", "batch search address = " + addrAliasList.get(i).getEmailAddress());
			UcsLog.d("alias", "batch search alias = " + addrAliasList.get(i).getAlias());
		}
		return addrAliasList;
	}
	
	/**
	 * Always logs in first, so the update runs on a new session whatever the previous state was.
	 */
	public static int updatePassword(final String oldPwd, final String newPwd) {
		
		// 自动重新登陆
		EmailAliasInterface.emailAliasLogin();
		
		RequestUpdatePassword requestUpdatePassword = new RequestUpdatePassword();
		requestUpdatePassword.setOldPassword(oldPwd);
		requestUpdatePassword.setNewPassword(newPwd);
		requestUpdatePassword.formData();
		
		ResultUpdatePassword updateResult = new ResultUpdatePassword();
		requestUpdatePassword.request(updateResult);
		try {
			updateResult.decodeResult();
		} catch (JSONException e) {
			e.printStackTrace();
			return AliasHttpConstant.UPDATE_FAIL;
		}
		
		// Only codes 0, 1 and 2 reach the caller unchanged; any other value, including -1 from an
		// unparsable result or SESSION_OUT (500), becomes UPDATE_FAIL.
		switch (updateResult.getResult()) {
			case AliasHttpConstant.UPDATE_SUCCESS:
			case AliasHttpConstant.OLD_PASSWORD_WRONG:
			case AliasHttpConstant.NOT_LOGIN:
				return updateResult.getResult();
			default:
				break;
		}
		return AliasHttpConstant.UPDATE_FAIL;
	}
}
