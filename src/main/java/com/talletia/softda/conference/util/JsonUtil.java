/*
 * Converts between conference operations and JSON exchanged with a WebView, using stateless static
 * methods. Most operations come as a pair: a construct method collects arguments into a HashMap
 * under fixed keys, and a parse method reads the JSON reply into a bean. Each parse method
 * tokenizes the text, casts the first value to a JSONObject, then copies keys with optInt and
 * optString, so a missing key reads as 0 or "" and cannot be told apart from a real 0 or "".
 * Malformed JSON makes parsers return null, or leave a caller's object untouched. A few builders
 * return finished JSON text after passing it through SystemUtil.rebuildJsonString.
 */
package com.talletia.softda.conference.util;

import com.talletia.softda.conference.bean.ConfirmDialogInfo;
import com.talletia.softda.conference.bean.RegisterSoftPhone;
import com.talletia.softda.conference.bean.WebConfAddMemberBean;
import com.talletia.softda.conference.bean.WebConfAllMuteBean;
import com.talletia.softda.conference.bean.WebConfDelMemberBean;
import com.talletia.softda.conference.bean.WebConfEndBean;
import com.talletia.softda.conference.bean.WebConfInfoBean;
import com.talletia.softda.conference.bean.WebConfMemberInfoBean;
import com.talletia.softda.conference.bean.WebConfMemberSpeakBean;
import com.talletia.softda.conference.bean.WebConfPicInfoBean;
import com.talletia.softda.conference.bean.WebConfSetMemberPicBean;
import com.talletia.softda.conference.bean.WebConfUpdateBean;
import com.talletia.softda.conference.bean.WebCreateBookConfBean;
import com.talletia.softda.conference.bean.WebCreateNowConfBean;
import com.talletia.softda.conference.bean.WebHistoryConfBean;
import com.talletia.softda.conference.bean.WebJoinConfBean;
import com.talletia.softda.conference.bean.WebLoginBean;
import com.talletia.softda.conference.bean.WebQueryBookConfBean;
import com.talletia.softda.conference.bean.WebQueryConfPlaceInfoBean;
import com.talletia.softda.conference.bean.WebQueryPeriodConfBean;
import com.talletia.softda.conference.interf.ConfMember;
import com.talletia.softda.util.OperDialogInfo;
import com.talletia.softda.util.SystemUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/*
 * 通过json格式进行封装各种属性数据，用于WebView交互数据
 */

public class JsonUtil {
	/**
	 * Values go into the HashMap exactly as passed, nulls included, so the iteration order of keys
	 * is not fixed. The password is stored without any change.
	 */
	public static Map<String, Object> constructLogin(String strAccount, String strPwd)
	{
		Map<String, Object> loginMap = new HashMap<String, Object>();
		loginMap.put("UserLogin", strAccount);
		loginMap.put("Password", strPwd);

		return loginMap;
	}

	/**
	 * A JSONException logs the trace and returns null, so callers must check for null before
	 * reading miResult. Any other result is a fresh bean. Because optInt falls back to 0, a reply
	 * with no ReturnCode gives the same miResult as one that sends 0.
	 */
	public static WebLoginBean parseLoginJson(String strLoginJson)
	{
		JSONTokener jsonParser = new JSONTokener(strLoginJson);
		JSONObject person;
		try
		{
			person = (JSONObject) jsonParser.nextValue();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return null;
		}

		WebLoginBean loginResult = new WebLoginBean();
		loginResult.miResult = person.optInt("ReturnCode");
		loginResult.mstrFailReason = person.optString("FailReason");
		loginResult.mstrUserAccount = person.optString("UserLogin");
		loginResult.mstrUserName = person.optString("UserName");
		loginResult.mstrUserID = person.optString("UserID");
		loginResult.mstrBusinessPhone = person.optString("BusinessPhone");
		
		return loginResult;
	}
	
	/*
	 * 即时会议请求构造json
	 */
	public static Map<String, Object> constructCreateNowConf(String strAccount, String strUserId,
	                                                         String strSubject, int iConfType, String strChairman, int iVideoCap,
	                                                         int iConfSize, int iDuration, String strStartTime, int iReleaseMode,
	                                                         String strEndTime, int iDualFlow, int iMaxVideoNum, String strMemberPin,
	                                                         String memberList, String smsList, String emailList, int iLeavetone, int iJointone,
	                                                         String strDownloadpwd, String BusinessPhone)
	{
		// Each argument becomes one entry under its own key, and int arguments are boxed to
		// Integer. memberList, smsList and emailList go in as plain strings. A JSON text such as
		// the one from constructMemberList therefore stays a string value and does not become a
		// nested object. Unlike the update builder, this request carries UserID and Chairman and
		// has no ConfUri or ConfID.
		Map<String, Object> confMap = new HashMap<String, Object>();
		confMap.put("UserLogin", strAccount);
		confMap.put("UserID", strUserId);
		confMap.put("ConfSubject", strSubject);
		confMap.put("ConfType", iConfType);
		confMap.put("Chairman", strChairman);
		// add video capacity
		confMap.put("VideoCap", iVideoCap);
		confMap.put("ConfSize", iConfSize);
		confMap.put("ConfDuration", iDuration);
		confMap.put("ConfStartTime", strStartTime);
		confMap.put("ConfEndTime", strEndTime);
		// add dual flow
		confMap.put("DualFlow", iDualFlow);
		confMap.put("MaxVideoNum", iMaxVideoNum);
		confMap.put("ReleaseMode", iReleaseMode);
		confMap.put("Downloadpwd", strDownloadpwd);
		confMap.put("Memberpin", strMemberPin);
		confMap.put("MemberList", memberList);

		confMap.put("SmsList", smsList);
		confMap.put("EmailList", emailList);
		
		confMap.put("Leavetone", iLeavetone);
		confMap.put("Jointone", iJointone);
		confMap.put("BusinessPhone", BusinessPhone);

		return confMap;
	}
	
	/**
	 * Follows the same parse-and-copy steps as parseLoginJson. It returns null on malformed text;
	 * otherwise it returns a bean holding the result code, fail reason, account, conference URI
	 * and creator, with 0 or "" for any key that is absent.
	 */
	public static WebCreateNowConfBean parseCreateNowConfJson(String strCreateNowConfJson){
		  JSONTokener jsonParser = new JSONTokener(strCreateNowConfJson);
		  JSONObject person;
		try {
			person = (JSONObject) jsonParser.nextValue();
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		 
		  WebCreateNowConfBean conf = new WebCreateNowConfBean();
		  conf.miResult = person.optInt("ReturnCode");
		  conf.mstrFailReason = person.optString("FailReason");
		  conf.mstrUserAccount = person.optString("UserLogin");   
		  conf.mstrConfUri = person.optString("ConfUri");
		  conf.mstrCreator = person.optString("ConfCreator");
		  return conf;
	}
	
	/**
	 * Builds the text {"MemberList":[...]} with one object per member, in list order. A null or
	 * empty list gives "" and not an empty array. A JSONException also gives "", because
	 * strMemList is set only once the whole array is built.
	 */
	public static String constructMemberList(ArrayList<ConfMember> memberList)
	{
		JSONObject jsObj;
		String strMemList = "";

		if(null != memberList)
		{
			int iCount = memberList.size();
			if(memberList.size() <= 0)
				return strMemList;

			jsObj = new JSONObject();

			try
			{
				JSONArray users = new JSONArray();
				for (int i = 0; i < iCount; i++)
				{
					ConfMember member = memberList.get(i);

					JSONObject user = new JSONObject();
					// When cValue or cName is null, JSONObject.put removes the key instead of
					// storing null, so that entry has no MemberUri or no MemberName. Example:
					// members ("a","A") and ("b","B") give two objects:
					// {"MemberUri":"a","MemberName":"A",...} and then the "b" one.
					user.put("MemberUri", member.cValue);
					user.put("MemberName", member.cName);
					// JoinType, H323 and MemberFlag are the same 0 for every member; ConfMember
					// has no input for them.
					user.put("JoinType", 0);
					user.put("H323", 0);
					user.put("MemberFlag", 0);
					users.put(user);
				}
			
				// The array is wrapped in an object under MemberList, not returned bare, so the
				// text always starts with an object.
				jsObj.put("MemberList", users);
				strMemList = jsObj.toString();

			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

		}
		return strMemList;
	}
	
	public static Map<String, Object> constructJoinConf(String strAccount, String strCreator,
	                                                    String strConfUri, int iConfType, int iJoinType, String strUserId, String strUserName, String strMemberUri)
	{
		// Carries both the conference identity (creator, URI, type) and the joining user's
		// identity (ID, name, member URI, join type). Nothing is checked, so null or empty
		// arguments are stored as they are.
		Map<String, Object> joinConfMap = new HashMap<String, Object>();
		joinConfMap.put("UserLogin", strAccount);
		joinConfMap.put("ConfCreator", strCreator);
		joinConfMap.put("ConfUri", strConfUri);
		joinConfMap.put("ConfType", iConfType);

		joinConfMap.put("JoinType", iJoinType);
		joinConfMap.put("UserName", strUserName);
		joinConfMap.put("UserID", strUserId);
		joinConfMap.put("MemberUri", strMemberUri);

		return joinConfMap;
	}

	/**
	 * Besides the common result fields, it copies HttpUserId, the same key that
	 * constructQueryConfInfo and constructConfCheckUpdate send back as strHttpUserId. It also
	 * copies MemberUri, ConfType and JoinType.
	 */
	public static WebJoinConfBean parseJoinConfJson(String strJoinConfJson)
	{
		JSONTokener jsonParser = new JSONTokener(strJoinConfJson);
		JSONObject person;
		try
		{
			person = (JSONObject) jsonParser.nextValue();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return null;
		}

		WebJoinConfBean joinConf = new WebJoinConfBean();
		joinConf.miResult = person.optInt("ReturnCode");
		joinConf.mstrFailReason = person.optString("FailReason");
		joinConf.mstrUserAccount = person.optString("UserLogin");
		joinConf.mstrConfUri = person.optString("ConfUri");
		joinConf.mstrMemberUri = person.optString("MemberUri");
		joinConf.mstrCreator = person.optString("ConfCreator");
		joinConf.mstrHttpUserId = person.optString("HttpUserId");
		joinConf.miConfType = person.optInt("ConfType");
		joinConf.miJoinType = person.optInt("JoinType");

		return joinConf;
	}

	/*
	 * 查询正在进行中的会议
	 */
	public static Map<String, Object> constructQueryConfInfo(String strAccount, String strCreator,
	                                                         String strConfUri, String strHttpUserId)
	{
		// Names the running conference with four strings, HttpUserId among them; no int fields are
		// sent.
		Map<String, Object> confMap = new HashMap<String, Object>();
		confMap.put("UserLogin", strAccount);
		confMap.put("ConfCreator", strCreator);
		confMap.put("ConfUri", strConfUri);
		confMap.put("HttpUserId", strHttpUserId);

		return confMap;
	}

	/**
	 * The largest parser. It reads flat conference fields, then the optional PicInfoList and
	 * MemberList arrays, and then the data-conference fields. Absent arrays are skipped, so the
	 * bean's lists keep whatever they held when it was created.
	 */
	public static WebQueryConfPlaceInfoBean parseQueryConfInfoJson(String strJson)
	{
		JSONTokener jsonParser = new JSONTokener(strJson);
		JSONObject person;
		try
		{
			person = (JSONObject) jsonParser.nextValue();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return null;
		}

		WebQueryConfPlaceInfoBean confInfo = new WebQueryConfPlaceInfoBean();
		confInfo.miResult = person.optInt("ReturnCode");
		confInfo.mstrFailReason = person.optString("FailReason");
		confInfo.mstrUserAccount = person.optString("UserLogin");
		confInfo.mstrConfUri = person.optString("ConfUri");
		confInfo.mstrCreator = person.optString("ConfCreator");
		confInfo.miConfType = person.optInt("ConfType");
		confInfo.miConfStatus = person.optInt("ConfStatus");
		confInfo.miConfDuration = person.optInt("ConfDuration");
		confInfo.miLockStatus = person.optInt("LockStatus");
		confInfo.miDualFlow = person.optInt("DualFlow");
		confInfo.miVideoMode = person.optInt("VideoMode");
		confInfo.mstrConfSubject = person.optString("ConfSubject");
		confInfo.miMuteStatus = person.optInt("MuteStatus");
		confInfo.miPicCount = person.optInt("PicCount");
		confInfo.miConfSize = person.optInt("ConfSize");
		confInfo.mstrConfStartTime = person.optString("ConfStartTime");
		
		// 处理图片信息列表
		JSONArray picInfoArray = person.optJSONArray("PicInfoList");
		// optJSONArray returns null both when PicInfoList is missing and when it is not an array,
		// so this check keeps either case out of the loop.
		if(picInfoArray != null)
		{
			JSONObject picInfo;
			for(int i=0; i<picInfoArray.length(); i++)
			{
				// Each element is cast to JSONObject, and beans are appended in array order. They
				// read PicNo and LegId, with a lower-case d, unlike the LegID key used by the
				// member requests and single-member replies.
				picInfo = (JSONObject) picInfoArray.opt(i);
				WebConfPicInfoBean confPicInfo = new WebConfPicInfoBean();
				confPicInfo.miPicNo = picInfo.optInt("PicNo");
				confPicInfo.miLegID = picInfo.optInt("LegId");
				confInfo.mPicInfoList.add(confPicInfo);
			}
		}

		// 处理参会成员列表
		JSONArray memberArray = person.optJSONArray("MemberList");
		// Missing or non-array MemberList is skipped the same way as PicInfoList, and entries are
		// appended in array order.
		if(memberArray != null)
		{
			JSONObject memberInfo;
			for(int i=0; i<memberArray.length(); i++)
			{
				memberInfo = (JSONObject) memberArray.opt(i);
				WebConfMemberInfoBean confMemberInfo = new WebConfMemberInfoBean();
				confMemberInfo.miListen = memberInfo.optInt("Listen");
				confMemberInfo.miSpeak = memberInfo.optInt("Speak");
				confMemberInfo.mstrMemberUri = memberInfo.optString("MemberUri");
				confMemberInfo.mstrMemberName = memberInfo.optString("MemberName");
				confMemberInfo.miVideoCapacity = memberInfo.optInt("VideoCapacity");
				confMemberInfo.mstrLeftTime = memberInfo.optString("LeftTime");
				confMemberInfo.miMemberFlag = memberInfo.optInt("MemberFlag");
				confMemberInfo.miDualFlowFlag = memberInfo.optInt("DualFlowFlag");
				// The reply key DualCapacity fills miDualFlowCapacity, so the key and field names
				// do not match.
				confMemberInfo.miDualFlowCapacity = memberInfo.optInt("DualCapacity");
				confMemberInfo.miStatus = memberInfo.optInt("Status");
				confMemberInfo.mstrJoinTime = memberInfo.optString("JoinTime");
				confMemberInfo.miChairmanFlag = memberInfo.optInt("ChairmanFlag");
				// A member's leg number is read from LegId here, spelled the same way as in the
				// picture entries.
				confMemberInfo.miLegID = memberInfo.optInt("LegId");
				confInfo.mMemberList.add(confMemberInfo);
			}
		}
		
		// 处理数据会议标识
		confInfo.mstrDataConfUri = person.optString("DataConfUri");
		// The server address is read from the key DConf_Server, which differs in style from the
		// other keys.
		confInfo.mstrDataConfServer = person.optString("DConf_Server");
		// DType is the only read with an explicit fallback. A reply without DType gives
		// miDataConfStatus 1, not 0, while "DType":0 still gives 0.
		confInfo.miDataConfStatus = person.optInt("DType", 1);

		return confInfo;
	}

	/*
	 * 修改会议请求构造json
	 */
	public static Map<String, Object> constructConfCheckUpdate(String strAccount, String strCreator,
	                                                            String strConfUri, String strHttpUserId, int iFromWhere)
	{
		// Uses the same four identifiers as the running-conference query, plus FromWhere.
		// FromWhere is an int passed through unchanged and is not checked here.
		Map<String, Object> updateConfMap = new HashMap<String, Object>();
		updateConfMap.put("UserLogin", strAccount);
		updateConfMap.put("ConfCreator", strCreator);
		updateConfMap.put("ConfUri", strConfUri);
		updateConfMap.put("HttpUserId", strHttpUserId);
		updateConfMap.put("FromWhere", iFromWhere);

		return updateConfMap;
	}

	/**
	 * Reads only the five common reply fields; any other keys in the reply are ignored. Returns
	 * null when the text cannot be parsed.
	 */
	public static WebConfUpdateBean parseConfCheckUpdate(String strJson)
	{
		JSONTokener jsonParser = new JSONTokener(strJson);
		JSONObject person;
		try
		{
			person = (JSONObject) jsonParser.nextValue();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return null;
		}

		WebConfUpdateBean confInfo = new WebConfUpdateBean();
		confInfo.miResult = person.optInt("ReturnCode");
		confInfo.mstrFailReason = person.optString("FailReason");
		confInfo.mstrUserAccount = person.optString("UserLogin");
		confInfo.mstrConfUri = person.optString("ConfUri");
		confInfo.mstrCreator = person.optString("ConfCreator");

		return confInfo;
	}
	
	/*
	 * 添加参会成员请求构造
	 */
	public static Map<String, Object> constructAddMember(String strAccount, String strConfUri, String strMemberUri)
	{
		// Names exactly one member by URI, so each member to add needs its own request map.
		Map<String, Object> addMemberMap = new HashMap<String, Object>();
		addMemberMap.put("UserLogin", strAccount);
		addMemberMap.put("ConfUri", strConfUri);
		addMemberMap.put("MemberUri", strMemberUri);

		return addMemberMap;
	}

	/**
	 * Reads MemberUri along with the common fields, which lets the reply be paired with the member
	 * URI that was sent.
	 */
	public static WebConfAddMemberBean parseConfAddMember(String strJson)
	{
		JSONTokener jsonParser = new JSONTokener(strJson);
		JSONObject person;
		try
		{
			person = (JSONObject) jsonParser.nextValue();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return null;
		}

		WebConfAddMemberBean confInfo = new WebConfAddMemberBean();
		confInfo.miResult = person.optInt("ReturnCode");
		confInfo.mstrFailReason = person.optString("FailReason");
		confInfo.mstrUserAccount = person.optString("UserLogin");
		confInfo.mstrConfUri = person.optString("ConfUri");
		confInfo.mstrMemberUri = person.optString("MemberUri");

		return confInfo;
	}

	/*
	 * 删除参会成员请求构造
	 */
	public static Map<String, Object> constructDelMember(String strAccount, String strConfUri,
	                                                     String strMemberUri, int iLegId)
	{
		// Unlike the add request, removal also sends LegID, boxed from iLegId, next to the member
		// URI. parseConfDelMember reads the same capital-D spelling back.
		Map<String, Object> addMemberMap = new HashMap<String, Object>();
		addMemberMap.put("UserLogin", strAccount);
		addMemberMap.put("ConfUri", strConfUri);
		addMemberMap.put("MemberUri", strMemberUri);
		addMemberMap.put("LegID", iLegId);

		return addMemberMap;
	}

	public static WebConfDelMemberBean parseConfDelMember(String strJson)
	{
		JSONTokener jsonParser = new JSONTokener(strJson);
		JSONObject person;
		try
		{
			person = (JSONObject) jsonParser.nextValue();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return null;
		}

		WebConfDelMemberBean confInfo = new WebConfDelMemberBean();
		confInfo.miResult = person.optInt("ReturnCode");
		confInfo.mstrFailReason = person.optString("FailReason");
		confInfo.mstrUserAccount = person.optString("UserLogin");
		confInfo.mstrConfUri = person.optString("ConfUri");
		confInfo.mstrMemberUri = person.optString("MemberUri");
		// LegID falls back to 0 when absent, the same as any other optInt read here.
		confInfo.miLegId = person.optInt("LegID");

		return confInfo;
	}
	
	/*
	 * 结束会议，包含主持人退出会议请求构建
	 */
	public static Map<String, Object> constructConfEnd(String strAccount, String strCreator, String strConfUri)
	{
		// Carries only account, URI and creator. Nothing in the map separates ending the
		// conference from the chairman leaving it.
		Map<String, Object> confEndMap = new HashMap<String, Object>();
		confEndMap.put("UserLogin", strAccount);
		confEndMap.put("ConfUri", strConfUri);
		confEndMap.put("ConfCreator", strCreator);

		return confEndMap;
	}

	public static WebConfEndBean parseConfEndJson(String strJson)
	{
		JSONTokener jsonParser = new JSONTokener(strJson);
		JSONObject person;
		try
		{
			person = (JSONObject) jsonParser.nextValue();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return null;
		}

		// The reply bean gets only result code, fail reason, account and conference URI.
		WebConfEndBean confInfo = new WebConfEndBean();
		confInfo.miResult = person.optInt("ReturnCode");
		confInfo.mstrFailReason = person.optString("FailReason");
		confInfo.mstrUserAccount = person.optString("UserLogin");
		confInfo.mstrConfUri = person.optString("ConfUri");

		return confInfo;
	}
	
	/*
	 * 设置与取消全场静音
	 */
	public static Map<String, Object> constructConfAllMute(String strAccount, String strConfUri, int iOperType)
	{
		// OperType is stored unchanged as an int. This class gives its values no meaning, and
		// parseConfAllMuteJson reads the same key back from the reply.
		Map<String, Object> confAllMuteMap = new HashMap<String, Object>();
		confAllMuteMap.put("UserLogin", strAccount);
		confAllMuteMap.put("ConfUri", strConfUri);
		confAllMuteMap.put("OperType", iOperType);

		return confAllMuteMap;
	}

	public static WebConfAllMuteBean parseConfAllMuteJson(String strJson)
	{
		JSONTokener jsonParser = new JSONTokener(strJson);
		JSONObject person;
		try
		{
			person = (JSONObject) jsonParser.nextValue();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return null;
		}

		WebConfAllMuteBean confInfo = new WebConfAllMuteBean();
		confInfo.miResult = person.optInt("ReturnCode");
		confInfo.mstrFailReason = person.optString("FailReason");
		confInfo.mstrUserAccount = person.optString("UserLogin");
		confInfo.mstrConfUri = person.optString("ConfUri");
		// The echoed OperType defaults to 0 when missing, so a missing echo looks the same as
		// operation type 0.
		confInfo.miOperType = person.optInt("OperType");

		return confInfo;
	}
	
	/*
	 * 操作某个成员发言权请求构造
	 */
	public static Map<String, Object> constructConfMemberSpeak(String strAccount, String strConfUri,
	                                                           String strMemberUri, int iLegId, int iOperType)
	{
		// Names the member both by URI and by LegID, together with an int OperType, all passed
		// through unchanged.
		Map<String, Object> speakMap = new HashMap<String, Object>();
		speakMap.put("UserLogin", strAccount);
		speakMap.put("ConfUri", strConfUri);
		speakMap.put("MemberUri", strMemberUri);
		speakMap.put("LegID", iLegId);
		speakMap.put("OperType", iOperType);

		return speakMap;
	}

	public static WebConfMemberSpeakBean parseConfMemberSpeakJson(String strJson)
	{
		JSONTokener jsonParser = new JSONTokener(strJson);
		JSONObject person;
		try
		{
			person = (JSONObject) jsonParser.nextValue();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return null;
		}

		// The reply repeats MemberUri, LegID and OperType, so the bean can be compared field by
		// field with the request that was sent.
		WebConfMemberSpeakBean confInfo = new WebConfMemberSpeakBean();
		confInfo.miResult = person.optInt("ReturnCode");
		confInfo.mstrFailReason = person.optString("FailReason");
		confInfo.mstrUserAccount = person.optString("UserLogin");
		confInfo.mstrConfUri = person.optString("ConfUri");
		confInfo.mstrMemberUri = person.optString("MemberUri");
		confInfo.miLegId = person.optInt("LegID");
		confInfo.miOperType = person.optInt("OperType");

		return confInfo;
	}

	/*
	 * 设置成员对应的图片
	 */
	public static Map<String, Object> constructConfSetMemberPic(String strAccount, String strConfUri,
	                                                            String strMemberUri, int iLegId, int iPicID)
	{
		// PicID is sent as given. Query replies list pictures under PicNo, and no conversion
		// between PicNo and PicID happens in this class.
		Map<String, Object> memberPicMap = new HashMap<String, Object>();
		memberPicMap.put("UserLogin", strAccount);
		memberPicMap.put("ConfUri", strConfUri);
		memberPicMap.put("MemberUri", strMemberUri);
		memberPicMap.put("LegID", iLegId);
		memberPicMap.put("PicID", iPicID);

		return memberPicMap;
	}

	public static WebConfSetMemberPicBean parseConfSetMemberPicJson(String strJson)
	{
		JSONTokener jsonParser = new JSONTokener(strJson);
		JSONObject person;
		try
		{
			person = (JSONObject) jsonParser.nextValue();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return null;
		}

		WebConfSetMemberPicBean confInfo = new WebConfSetMemberPicBean();
		confInfo.miResult = person.optInt("ReturnCode");
		confInfo.mstrFailReason = person.optString("FailReason");
		confInfo.mstrUserAccount = person.optString("UserLogin");
		confInfo.mstrConfUri = person.optString("ConfUri");
		confInfo.mstrMemberUri = person.optString("MemberUri");
		confInfo.miLegId = person.optInt("LegID");
		// PicID is read back with optInt, so a reply without it gives 0.
		confInfo.miPicID = person.optInt("PicID");

		return confInfo;
	}
	
	
	
	/**
	 * Parses in two levels. It reads the top-level result fields first, then parses BookConfInfo
	 * as a second JSON document. Malformed outer text returns null, as in the other parsers.
	 */
	public static WebCreateBookConfBean parseCreateBookConfJson(String strJson)
	{
		JSONTokener jsonParser = new JSONTokener(strJson);
		JSONObject person;
		try
		{
			person = (JSONObject) jsonParser.nextValue();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return null;
		}

		WebCreateBookConfBean confInfo = new WebCreateBookConfBean();
		confInfo.miResult = person.optInt("ReturnCode");
		confInfo.mstrFailReason = person.optString("FailReason");
		confInfo.mstrUserAccount = person.optString("UserLogin");
		confInfo.mstrCreator = person.optString("ConfCreator");
		// optString gives the JSON text of BookConfInfo whether the server sent it as a string
		// holding JSON or as a nested object, since a nested object converts to its text. An
		// absent key gives "" and skips the inner parse.
		String strBookConfInfo = person.optString("BookConfInfo");
		if(strBookConfInfo != null && strBookConfInfo.length() > 0)
		{
			// When the inner parse fails, the bean is still returned with its top-level fields
			// set. The conference URI, subject and member pin are left unset, so this case does
			// not return null.
			JSONTokener jsonParserBookInfo = new JSONTokener(strBookConfInfo);
			JSONObject bookConfInfo;
			try
			{
				bookConfInfo = (JSONObject) jsonParserBookInfo.nextValue();
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				return confInfo;
			}
			
			// The conference URI of a booked conference comes from the ConfNumber key inside
			// BookConfInfo, not from ConfUri.
			confInfo.mstrConfUri = bookConfInfo.optString("ConfNumber");
			confInfo.mstrSubject = bookConfInfo.optString("ConfSubject");
			confInfo.mstrMemberPin = bookConfInfo.optString("Memberpin");
			
		}

		return confInfo;
	}

	/*
	 * 终端告知自己当前的状态已经加载完成，后台可以继续执行下面流程
	 */
	public static String constructMyConfWebLoadFinishedJson(String strUserLogin, String strPassword,
	                                                        String strUserName, String strUserId, String strMemberUri, String strMobile,
	                                                        String strOffice, String strHome, String strBusinessPhone)
	{

		// Builds finished JSON text instead of a request map. A null argument makes put drop its
		// key, so the key is missing from the text rather than set to null.
		JSONObject jsObj = new JSONObject();
		String strData = "";

		try
		{
			jsObj.put("UserLogin", strUserLogin);
			jsObj.put("Password", strPassword);
			jsObj.put("UserName", strUserName);
			jsObj.put("UserID", strUserId);
			jsObj.put("MemberUri", strMemberUri);
			
			// 补充登录号码
			jsObj.put("BusinessPhone", strBusinessPhone);
			
			// PhoneNumberList always has three entries in a fixed order: mobile, office, home. A
			// null number makes put drop PhoneNumber and leaves an empty {} in its slot, so each
			// number keeps its position.
			JSONArray users = new JSONArray();
			JSONObject jsUser = new JSONObject();
			jsUser.put("PhoneNumber", strMobile);
			users.put(jsUser);

			jsUser = new JSONObject();
			jsUser.put("PhoneNumber", strOffice);
			users.put(jsUser);

			jsUser = new JSONObject();
			jsUser.put("PhoneNumber", strHome);
			users.put(jsUser);

			jsObj.put("PhoneNumberList", users);

			strData = jsObj.toString();
			// The serialized text is passed through SystemUtil.rebuildJsonString before it is
			// returned. Any JSONException resets the result to "".
			strData = SystemUtil.rebuildJsonString(strData);
		}
		catch (JSONException e1)
		{
			e1.printStackTrace();
			strData = "";
		}

		return strData;
	}

	/*
	 * 解析终端发过来的提示信息
	 */
	public static void parseOperDialogInfoJson(String operinfo, OperDialogInfo operDialogInfo)
	{
		// Fills the caller's OperDialogInfo in place and returns nothing. When the text is
		// malformed it returns early without touching the object, which keeps its earlier values.
		JSONTokener jsonParser = new JSONTokener(operinfo);
		JSONObject person;
		try
		{
			person = (JSONObject) jsonParser.nextValue();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return;
		}

		// These keys are lower case (content, type, millisec), unlike the PascalCase keys of the
		// conference replies. The millisec value goes into miElaspeTime.
		operDialogInfo.mstrContent = person.optString("content");
		operDialogInfo.miDialogType = person.optInt("type");
		operDialogInfo.miElaspeTime = person.optInt("millisec");

	}
	
	/*
	 * 解析接入模块服务器推送过来的会议状态
	 */
	public static WebConfInfoBean parseConfInfoJson(String strJson)
	{
		// Reads a flat status object. It has no arrays, and it covers the conference, the joining
		// user and the media endpoint fields. Returns null on malformed text.
		JSONTokener jsonParser = new JSONTokener(strJson);
		JSONObject person;
		try
		{
			person = (JSONObject) jsonParser.nextValue();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return null;
		}

		WebConfInfoBean confInfo = new WebConfInfoBean();
		confInfo.miResult = person.optInt("ReturnCode");
		confInfo.mstrFailReason = person.optString("FailReason");
		confInfo.mstrUserAccount = person.optString("UserLogin");
		confInfo.mstrConfUri = person.optString("ConfUri");
		// mstrCreator is set again further down from the Creator key, so ConfCreator never reaches
		// the returned bean. If Creator is absent, the field ends as "" even when ConfCreator was
		// present.
		confInfo.mstrCreator = person.optString("ConfCreator");
		confInfo.mstrHttpUserId = person.optString("HttpUserId");
		confInfo.mstrConfID = person.optString("ConfID");

		confInfo.miConfType = person.optInt("ConfType");
		confInfo.mstrMemberUri = person.optString("MemberUri");
		confInfo.mstrUserID = person.optString("UserID");
		confInfo.mstrUserName = person.optString("UserName");
		confInfo.miJoinType = person.optInt("JoinType");
		
		// Type is kept as a string here, while ConfType and JoinType are read as ints. Note the
		// key spelling Starttime.
		confInfo.mstrType = person.optString("Type");
		confInfo.mstrSubject = person.optString("Subject");
		confInfo.mstrStartTime = person.optString("Starttime");
		confInfo.miStatus = person.optInt("Status");
		confInfo.mstrServer = person.optString("Server");
		confInfo.mstrPhone = person.optString("Phone");
		// Phonepwd, Ipaddr and Port are all stored as strings. The port is not parsed into a
		// number, so a reply without it gives "".
		confInfo.mstrPhonePwd = person.optString("Phonepwd");
		confInfo.mstrIPAddr = person.optString("Ipaddr");
		confInfo.mstrPort = person.optString("Port");
		confInfo.mstrCreator = person.optString("Creator");
		
		return confInfo;
	}

	/*
	 * 查询历史记录
	 */
	public static Map<String, Object> constructQueryHistoryConfInfo(String strAccount, String strCreator,
	                                                                 String strConfUri, String strConfId)
	{
		// Identifies a past conference by URI, creator and the extra ConfID, all as strings.
		Map<String, Object> confMap = new HashMap<String, Object>();
		confMap.put("UserLogin", strAccount);
		confMap.put("ConfUri", strConfUri);
		confMap.put("ConfCreator", strCreator);
		confMap.put("ConfID", strConfId);

		return confMap;
	}

	public static WebHistoryConfBean parseQueryHistoryConfInfoJson(String strJson)
	{
		JSONTokener jsonParser = new JSONTokener(strJson);
		JSONObject person;
		try
		{
			person = (JSONObject) jsonParser.nextValue();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return null;
		}

		// Returns null on malformed text. Otherwise it fills the flat fields and then the members,
		// as the query parser does.
		WebHistoryConfBean confInfo = new WebHistoryConfBean();
		confInfo.miResult = person.optInt("ReturnCode");
		confInfo.mstrFailReason = person.optString("FailReason");
		confInfo.mstrUserAccount = person.optString("UserLogin");
		confInfo.mstrConfUri = person.optString("ConfUri");
		confInfo.miConfType = person.optInt("ConfType");
		confInfo.mstrChairman = person.optString("Chairman");
		confInfo.miDuration = person.optInt("ConfDuration");
		confInfo.mstrConfSubject = person.optString("ConfSubject");
		confInfo.miConfSize = person.optInt("ConfSize");
		confInfo.miVideoCap = person.optInt("VideoCap");
		// The plural key MediaTypes fills miMediaType. SpecialconfType and TotalterSize are read
		// with those exact spellings.
		confInfo.miMediaType = person.optInt("MediaTypes");
		confInfo.miSpecialConfType = person.optInt("SpecialconfType");
		confInfo.miTotalterSize = person.optInt("TotalterSize");
		confInfo.mstrConfStartTime = person.optString("ConfStartTime");
		confInfo.mstrConfEndTime = person.optString("ConfEndTime");
		confInfo.mstrDownloadPwd = person.optString("Downloadpwd");
		
		// 处理参会成员列表
		JSONArray memberArray = person.optJSONArray("MemberList");
		if(memberArray != null)
		{
			JSONObject memberInfo;
			for(int i=0; i<memberArray.length(); i++)
			{
				// History entries read only URI, name and MemberID. The listen, speak, leg and
				// status fields of WebConfMemberInfoBean are not set here.
				memberInfo = (JSONObject) memberArray.opt(i);
				WebConfMemberInfoBean confMemberInfo = new WebConfMemberInfoBean();
				confMemberInfo.mstrMemberUri = memberInfo.optString("MemberUri");
				confMemberInfo.mstrMemberName = memberInfo.optString("MemberName");
				confMemberInfo.mstrMemberId = memberInfo.optString("MemberID");
				confInfo.mMemberList.add(confMemberInfo);						

			}
		}

		return confInfo;
	}

	/*
	 * 查询预约会议
	 */
	public static Map<String, Object> constructQueryBookConfInfo(String strAccount, String strConfID, String strConfUri)
	{
		// Only account, ConfUri and ConfID are sent; no creator is needed for a booked-conference
		// query.
		Map<String, Object> confMap = new HashMap<String, Object>();
		confMap.put("UserLogin", strAccount);
		confMap.put("ConfUri", strConfUri);
		confMap.put("ConfID", strConfID);

		return confMap;
	}

	public static WebQueryBookConfBean parseQueryBookConfInfoJson(String strJson)
	{
		JSONTokener jsonParser = new JSONTokener(strJson);
		JSONObject person;
		try
		{
			person = (JSONObject) jsonParser.nextValue();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return null;
		}

		// Same shape as the history parser: flat fields, then members built from URI, name and
		// MemberID only.
		WebQueryBookConfBean confInfo = new WebQueryBookConfBean();
		confInfo.miResult = person.optInt("ReturnCode");
		confInfo.mstrFailReason = person.optString("FailReason");
		confInfo.mstrUserAccount = person.optString("UserLogin");

		// CardType appears only in this reply and is copied unchanged as an int.
		confInfo.miCardType = person.optInt("CardType");
		confInfo.mstrConfUri = person.optString("ConfUri");
		confInfo.miConfType = person.optInt("ConfType");
		confInfo.miConfDuration = person.optInt("ConfDuration");
		confInfo.mstrConfSubject = person.optString("ConfSubject");
		confInfo.miConfSize = person.optInt("ConfSize");
		confInfo.miVideoCap = person.optInt("VideoCap");
		confInfo.miMaxVideoNum = person.optInt("MaxVideoNum");
		confInfo.miJointone = person.optInt("Jointone");
		confInfo.miLeavetone = person.optInt("Leavetone");
		confInfo.mstrMemberpin = person.optString("Memberpin");
		confInfo.mstrDownloadPwd = person.optString("Downloadpwd");
		confInfo.mstrConfStartTime = person.optString("ConfStartTime");
		confInfo.mstrConfEndTime = person.optString("ConfEndTime");
		// 处理参会成员列表
		JSONArray memberArray = person.optJSONArray("MemberList");
		if(memberArray != null)
		{
			JSONObject memberInfo;
			for(int i=0; i<memberArray.length(); i++)
			{
				memberInfo = (JSONObject) memberArray.opt(i);
				WebConfMemberInfoBean confMemberInfo = new WebConfMemberInfoBean();
				confMemberInfo.mstrMemberUri = memberInfo.optString("MemberUri");
				confMemberInfo.mstrMemberName = memberInfo.optString("MemberName");
				confMemberInfo.mstrMemberId = memberInfo.optString("MemberID");
				confInfo.mMemberList.add(confMemberInfo);						

			}
		}
		
		return confInfo;
	}

	/*
	 * 修改预约会议
	 * 
	 */
	public static Map<String, Object> constructUpdateBookConf(String strAccount, String strBuzPhone,
	                                                          String strSubject, int iConfType, int iVideoCap,
	                                                          int iConfSize, int iDuration, String strStartTime,
	                                                          String strEndTime, int iDualFlow, int iMaxVideoNum, int iReleaseMode,
	                                                          String strDownloadpwd, String strMemberPin, String memberList,
	                                                          String smsList, String emailList, int iLeavetone, int iJointone, String strConfUri,
	                                                          String strConfId)
	{
		// Mirrors constructCreateNowConf, but targets an existing conference through ConfUri and
		// ConfID and drops UserID and Chairman. The argument order differs from the create
		// builder; for example, iReleaseMode comes after iMaxVideoNum. Since many neighbouring
		// parameters are ints, swapped arguments still compile and go out under the wrong keys.
		Map<String, Object> confMap = new HashMap<String, Object>();
		confMap.put("UserLogin", strAccount);
		confMap.put("BusinessPhone", strBuzPhone);
		confMap.put("ConfSubject", strSubject);
		confMap.put("ConfType", iConfType);
		// add video capacity
		confMap.put("VideoCap", iVideoCap);
		confMap.put("ConfSize", iConfSize);
		confMap.put("ConfDuration", iDuration);
		confMap.put("ConfStartTime", strStartTime);
		confMap.put("ConfEndTime", strEndTime);
		// add dual flow
		confMap.put("DualFlow", iDualFlow);
		confMap.put("MaxVideoNum", iMaxVideoNum);

		confMap.put("ReleaseMode", iReleaseMode);
		confMap.put("Downloadpwd", strDownloadpwd);
		confMap.put("Memberpin", strMemberPin);

		confMap.put("MemberList", memberList);

		confMap.put("SmsList", smsList);
		confMap.put("EmailList", emailList);

		confMap.put("Leavetone", iLeavetone);
		confMap.put("Jointone", iJointone);

		confMap.put("ConfUri", strConfUri);
		confMap.put("ConfID", strConfId);

		return confMap;
	}

	/**
	 * Reuses WebQueryBookConfBean but fills only ReturnCode and FailReason. The caller should read
	 * nothing else from this bean.
	 */
	public static WebQueryBookConfBean parseUpdateBookConfJson(String strCreateNowConfJson)
	{
		JSONTokener jsonParser = new JSONTokener(strCreateNowConfJson);
		JSONObject person;
		try
		{
			person = (JSONObject) jsonParser.nextValue();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return null;
		}

		WebQueryBookConfBean confInfo = new WebQueryBookConfBean();
		confInfo.miResult = person.optInt("ReturnCode");
		confInfo.mstrFailReason = person.optString("FailReason");

		return confInfo;
	}

	/*
	 * 查询周期会议
	 * 
	 */
	public static Map<String, Object> constructQueryPeriodConfInfo(String strAccount, String strConfID)
	{
		// A periodic conference is named by ConfID alone, with no URI or creator.
		Map<String, Object> confMap = new HashMap<String, Object>();
		confMap.put("UserLogin", strAccount);
		confMap.put("ConfID", strConfID);

		return confMap;
	}

	public static WebQueryPeriodConfBean parseQueryPeriodConfInfoJson(String strJson)
	{
		JSONTokener jsonParser = new JSONTokener(strJson);
		JSONObject person;
		try
		{
			person = (JSONObject) jsonParser.nextValue();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return null;
		}

		// Copies the periodic schedule along with the flat fields. Members are read the same way
		// as in the history and booked-conference parsers.
		WebQueryPeriodConfBean confInfo = new WebQueryPeriodConfBean();
		confInfo.miResult = person.optInt("ReturnCode");
		confInfo.mstrFailReason = person.optString("FailReason");
		confInfo.mstrUserAccount = person.optString("UserLogin");
		confInfo.mstrConfId = person.optString("ConfID");
		confInfo.miConfType = person.optInt("ConfType");
		confInfo.mstrChairman = person.optString("Chairman");
		confInfo.miConfDuration = person.optInt("ConfDuration");
		confInfo.mstrConfSubject = person.optString("ConfSubject");
		confInfo.miConfSize = person.optInt("ConfSize");
		confInfo.miVideoCap = person.optInt("VideoCap");
		confInfo.miMaxVideoNum = person.optInt("MaxVideoNum");
		// PeriodicType, TimeParameter1 and TimeParameter2 are copied as plain ints and are not
		// interpreted in this class.
		confInfo.miPeriodicType = person.optInt("PeriodicType");
		confInfo.miTimeParameter1 = person.optInt("TimeParameter1");
		confInfo.miTimeParameter2 = person.optInt("TimeParameter2");
		confInfo.mstrConfStartTime = person.optString("ConfStartTime");
		// 处理参会成员列表
		JSONArray memberArray = person.optJSONArray("MemberList");
		if(memberArray != null)
		{
			JSONObject memberInfo;
			for(int i=0; i<memberArray.length(); i++)
			{
				memberInfo = (JSONObject) memberArray.opt(i);
				WebConfMemberInfoBean confMemberInfo = new WebConfMemberInfoBean();
				confMemberInfo.mstrMemberUri = memberInfo.optString("MemberUri");
				confMemberInfo.mstrMemberName = memberInfo.optString("MemberName");
				confMemberInfo.mstrMemberId = memberInfo.optString("MemberID");
				confInfo.mMemberList.add(confMemberInfo);						

			}
		}

		return confInfo;
	}
	
	/*
	 * 更改周期会议
	 * 
	 */
	public static Map<String, Object> constructUpdatePeriodConf(String strAccount, String strConfId, 
	                                                            int iConfType, int iDuration, String strSubject,
	                                                            int iConfSize, int iVideoCap, int iMaxVideoNum, int iPeriodicType,
	                                                            int iTimeParameter1, int iTimeParameter2, String strStartTime,
	                                                            String memberList, String strConfUri)
	{
		// Argument order differs from the other builders: iDuration comes before strSubject, and
		// iConfSize before iVideoCap. Adjacent ints can therefore be swapped without a compile
		// error. Unlike the booked update, it sends no end time, dual flow, release mode, pin or
		// notification lists.
		Map<String, Object> confMap = new HashMap<String, Object>();
		confMap.put("UserLogin", strAccount);
		confMap.put("ConfID", strConfId);
		confMap.put("ConfSubject", strSubject);
		confMap.put("ConfType", iConfType);
		// add video capacity
		confMap.put("VideoCap", iVideoCap);
		confMap.put("ConfSize", iConfSize);
		confMap.put("ConfDuration", iDuration);
		confMap.put("ConfStartTime", strStartTime);
		confMap.put("PeriodicType", iPeriodicType);
		confMap.put("TimeParameter1", iTimeParameter1);
		confMap.put("MaxVideoNum", iMaxVideoNum);
		confMap.put("TimeParameter2", iTimeParameter2);

		confMap.put("MemberList", memberList);
		confMap.put("ConfUri", strConfUri);

		return confMap;
	}

	public static WebQueryPeriodConfBean parseUpdatePeriodConfJson(String strJson)
	{
		JSONTokener jsonParser = new JSONTokener(strJson);
		JSONObject person;
		try
		{
			person = (JSONObject) jsonParser.nextValue();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return null;
		}

		// As in the booked update reply, only ReturnCode and FailReason are copied into the reused
		// period bean.
		WebQueryPeriodConfBean confInfo = new WebQueryPeriodConfBean();
		confInfo.miResult = person.optInt("ReturnCode");
		confInfo.mstrFailReason = person.optString("FailReason");

		return confInfo;
	}

	/**
	 * Fills the caller's ConfirmDialogInfo in place. On malformed text it returns early and leaves
	 * the object unchanged.
	 */
	public static void parseConfirmDialogInfoJson(String operinfo, ConfirmDialogInfo confirmDialogInfo)
	{
		JSONTokener jsonParser = new JSONTokener(operinfo);
		JSONObject person = null;
		try
		{
			person = (JSONObject) jsonParser.nextValue();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return;
		}

		confirmDialogInfo.mstrContent = person.optString("content");
		confirmDialogInfo.mstrCallbackFuncName = person.optString("callBackFunctionName");
		// callBackFunctionName and parameters are kept as text, so constructConfirmDialogJson can
		// later send them back under the same keys.
		confirmDialogInfo.mstrPara = person.optString("parameters");

	}

	/**
	 * Writes the callback name and parameters that parseConfirmDialogInfoJson read, and adds the
	 * user's choice under confirm in place of content. A null callback name or null parameters
	 * drops that key.
	 */
	public static String constructConfirmDialogJson(ConfirmDialogInfo confirmDialogInfo)
	{
		JSONObject jsObj = new JSONObject();
		String strDialogData = "";

		try
		{
			jsObj.put("callBackFunctionName", confirmDialogInfo.mstrCallbackFuncName);
			// miConfirmType is sent as an int under confirm.
			jsObj.put("confirm", confirmDialogInfo.miConfirmType);
			jsObj.put("parameters", confirmDialogInfo.mstrPara);
			strDialogData = jsObj.toString();
			// Like the other text builders, it passes the result through
			// SystemUtil.rebuildJsonString and falls back to "" on a JSONException.
			strDialogData = SystemUtil.rebuildJsonString(strDialogData);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			strDialogData = "";
		}

		return strDialogData;
	}

	public static String constructModifyConferenceFinishedJson(int operType)
	{
		JSONObject jsObj = new JSONObject();
		String strDialogDat = "";

		try
		{
			// The single field is an int. For example, operType 2 serializes to {"OperType":2}
			// before it is passed to rebuildJsonString.
			jsObj.put("OperType", operType);
			strDialogDat = jsObj.toString();
			strDialogDat = SystemUtil.rebuildJsonString(strDialogDat);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			strDialogDat = "";
		}

		return strDialogDat;
	}
	
	/**
	 * Fills the caller's RegisterSoftPhone in place from lower-case keys. On malformed text it
	 * returns without changing any field. The port is kept as a string, and any missing key gives
	 * "".
	 */
	public static void parseRegSoftPhoneJson(String strJson, RegisterSoftPhone regSoftPhone)
	{
		JSONTokener jsonParser = new JSONTokener(strJson);
		JSONObject JsonObj;
		try
		{
			JsonObj = (JSONObject) jsonParser.nextValue();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return;
		}
		
		regSoftPhone.mStrConfURI = JsonObj.optString("confuri");
		regSoftPhone.mStrSoftPhone = JsonObj.optString("phone");
		regSoftPhone.mStrSoftPhonePwd = JsonObj.optString("phonepwd");
		regSoftPhone.mStrIPAddr = JsonObj.optString("ipaddr");
		regSoftPhone.mStrPort = JsonObj.optString("port");
	}	
}
