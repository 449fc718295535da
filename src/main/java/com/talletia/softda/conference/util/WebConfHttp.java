/*
 * Wraps each web-conference server operation in one blocking static call. Each call builds a form
 * map with a JsonUtil builder and posts it to the portal prefix in MainService.mstrHttpPortal plus
 * a fixed action name. It then reads the reply body into a string and hands it to a matching
 * JsonUtil parser, which yields the result bean. Every method runs these steps in the same order
 * and shares no state beyond the static portal prefix and the log tag. Nothing is cached between
 * calls, so each one costs a full request and reply. A failure while sending, reading or parsing
 * leaves the method as a UCSException.
 */
package com.talletia.softda.conference.util;

import com.talletia.softda.MainService;
import com.talletia.softda.UCSClientApplication;
import com.talletia.softda.conference.bean.WebConfAddMemberBean;
import com.talletia.softda.conference.bean.WebConfAllMuteBean;
import com.talletia.softda.conference.bean.WebConfDelMemberBean;
import com.talletia.softda.conference.bean.WebConfEndBean;
import com.talletia.softda.conference.bean.WebConfMemberSpeakBean;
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
import com.talletia.softda.http.ApiClient;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UCSException;
import com.talletia.softda.util.UcsLog;

import java.io.InputStream;
import java.util.Map;

/**
 * Has no instance state, and each public method is static and independent of the others. This
 * class enforces no call order, so any sequencing the server relies on, such as logging in before
 * other actions, is up to the caller.
 */
public class WebConfHttp {
    /**
     * Prefix for every log line written here, so the logged arguments and the raw reply of each
     * call appear under one tag and can be matched up.
     */
    private static final String TAG = "WebConfHttp";

    /**
     * @功能描述
     * 		Web会议登录
     * @param appContext
     * 				 上下文
     * @param strAccount
     * 				 用户名
     * @param strPwd
     * 				 密码
     * @return
     * 				WebLoginBean
     */
    public static WebLoginBean webConfLogin(UCSClientApplication appContext, String strAccount, String strPwd)
            throws UCSException {
        // Only the account is written out; the password is replaced by a fixed mask, so in this
        // method its value does not reach the log.
        UcsLog.d(TAG, "[webConfLogin] strAccount=" + strAccount + "; strPwd=***");

        String strRet;
        // The form map is built before the try block, so a runtime exception thrown by the builder
        // itself is not converted by the catch below and leaves the method unwrapped.
        Map<String, Object> params = JsonUtil.constructLogin(strAccount, strPwd);
        try {

            // The URL is the portal prefix with the action name appended directly and no separator
            // added. The prefix must therefore already be set and end exactly where the action
            // name begins: a prefix P yields P followed by HttpIn_login.action.
            InputStream ret = ApiClient.httpPostForm(appContext, MainService.mstrHttpPortal
                    + "HttpIn_login.action", params, null);

            // Reads the whole reply body into one string before parsing, because the parser works
            // on text and the same string is also logged on the next line.
            strRet = SystemUtil.inputStream2String(ret);
            UcsLog.d(TAG, "[webConfLogin] strRet[" + strRet + "]");

            // Parsing sits inside the try, so a reply that makes the parser throw is reported
            // through the same UCSException path as a failed request.
            return JsonUtil.parseLoginJson(strRet);

        } catch (Exception e) {
            // If a call above already threw a UCSException, it is rethrown unchanged, so its
            // details are kept rather than wrapped a second time.
            if (e instanceof UCSException) {
                throw (UCSException) e;
            }
            // Any other exception is converted by UCSException.fromException, so the method keeps
            // UCSException as its single declared checked exception. Trace: an IOException from
            // httpPostForm leaves here as a UCSException, while a UCSException from parseLoginJson
            // exits unchanged at the line above.
            throw UCSException.fromException(e);
        }
    }

    /**
     * @功能描述
     * 		Web会议新建
     * @param appContext
     * 				 上下文
     * @param strAccount
     * 				 用户名
     * @param strUserId
     * 				 创建者号码
     * @param strSubject
     * 				 会议主题
     * @param iConfType
     * 				 会议类型
     * @param strChairman
     * 				 主持人
     * @param iVideoCap
     * 				 视频能力
     * @param iConfSize
     * 				 与会人数
     * @param iDuration
     * 				 会议时长
     * @param strStartTime
     * 				 开始时间
     * @param strEndTime
     * 				 结束时间
     * @param iMaxVideoNum
     * 				 最多同时查看视频个数
     * @param strMemberPin
     * 				 入会密码
     * @param memberList
     * 				 与会成员
     * @param BusinessPhone
     * 				 业务电话
     * @return
     * 				WebCreateNowConfBean
     */

    public static WebCreateNowConfBean webConfCreate(UCSClientApplication appContext, String strAccount,
                                                     String strUserId, String strSubject, int iConfType, String strChairman, int iVideoCap,
                                                     int iConfSize, int iDuration, String strStartTime, String strEndTime, int iMaxVideoNum, String strMemberPin,
                                                     String memberList, String BusinessPhone) throws UCSException {
        // Logs the creation arguments with the member PIN masked; BusinessPhone is forwarded to
        // the server but is not part of this log line.
        UcsLog.d(TAG, "[webConfCreate] strAccount=" + strAccount + "; strUserId=" + strUserId + "; strSubject="
                + strSubject + "; iConfType=" + iConfType + "; strChairman=" + strChairman + "; iVideoCap=" + iVideoCap
                + "; iConfSize=" + iConfSize + "; iDuration=" + iDuration + "; strStartTime=" + strStartTime
                + "; strEndTime=" + strEndTime + "; iMaxVideoNum=" + iMaxVideoNum + "; strMemberPin=***"
                + "; memberList=" + memberList);
        String strRet;
        // Besides the caller's values, the builder receives fixed literals: 0 after the start time
        // and after the end time, two empty strings after the member list, then 1, 1 and an empty
        // string before BusinessPhone. Those fields are therefore sent with the same values on
        // every request made through this method.
        Map<String, Object> params = JsonUtil.constructCreateNowConf(strAccount, strUserId, strSubject, iConfType,
                strChairman, iVideoCap, iConfSize, iDuration, strStartTime, 0,
                strEndTime, 0, iMaxVideoNum, strMemberPin, memberList, "", "",
                1, 1, "", BusinessPhone);
        try {

            // Posts to the instant-creation action. webConfCreateBookConf below sends the same
            // field set, built with the same literals, to a different action.
            InputStream ret = ApiClient.httpPostForm(appContext, MainService.mstrHttpPortal
                    + "HttpIn_createNowConf.action", params, null);

            strRet = SystemUtil.inputStream2String(ret);
            UcsLog.d(TAG, "[webConfCreate] strRet[" + strRet + "]");

            // The reply goes to the instant-conference parser, which produces
            // WebCreateNowConfBean; the scheduled variant uses its own parser and bean type.
            return JsonUtil.parseCreateNowConfJson(strRet);
        } catch (Exception e) {
            if (e instanceof UCSException) {
                throw (UCSException) e;
            }
            throw UCSException.fromException(e);
        }
    }

    /**
     * @功能描述
     * 		Web会议加入会议
     * @param appContext
     * 				 上下文
     * @param strAccount
     * 				 用户名
     * @param strCreator
     * 				 创建者
     * @param strConfUri
     * 				 会议uri
     * @param iConfType
     * 				 会议类型
     * @param iJoinType
     * 				 加入会议类型
     * @param strUserId
     * 				 用户id
     * @param strUserName
     * 				 用户名称
     * @param strMemberUri
     * 				 成员号码
     * @return
     * 				WebJoinConfBean
     */
    public static WebJoinConfBean webConfJoin(UCSClientApplication appContext, String strAccount,
                                              String strCreator, String strConfUri, int iConfType, int iJoinType,
                                              String strUserId, String strUserName, String strMemberUri) throws UCSException {
        // Logs all eight join arguments verbatim, since none is masked in this method.
        UcsLog.d(TAG,
                "[webConfJoin] strAccount=" + strAccount + "; strCreator=" + strCreator + "; strConfUri="
                        + strConfUri + "; iConfType=" + iConfType + "; iJoinType=" + iJoinType + "; strUserId="
                        + strUserId + "; strUserName=" + strUserName + "; strMemberUri=" + strMemberUri);

        String strRet;
        // Uses the same builder as webConfJoinMember with the same argument order, so both join
        // calls send identical fields for identical arguments.
        Map<String, Object> params = JsonUtil.constructJoinConf(strAccount, strCreator, strConfUri, iConfType,
                iJoinType, strUserId, strUserName, strMemberUri);

        try {
            // The action name is the only difference from webConfJoinMember; both post the same
            // map and parse the reply with parseJoinConfJson.
            InputStream ret = ApiClient.httpPostForm(appContext, MainService.mstrHttpPortal
                    + "HttpIn_joinConf.action", params, null);

            strRet = SystemUtil.inputStream2String(ret);
            UcsLog.d(TAG, "[webConfJoin] strRet[" + strRet + "]");

            // Returns the parsed join result; the same bean type comes back from
            // webConfJoinMember.
            return JsonUtil.parseJoinConfJson(strRet);
        } catch (Exception e) {
            if (e instanceof UCSException) {
                throw (UCSException) e;
            }
            throw UCSException.fromException(e);
        }
    }

    /**
     * @功能描述
     * 		Web会议成员加入会议
     * @param appContext
     * 				 上下文
     * @param strAccount
     * 				 用户名
     * @param strCreator
     * 				 创建者
     * @param strConfUri
     * 				 会议uri
     * @param iConfType
     * 				 会议类型
     * @param iJoinType
     * 				 加入会议类型
     * @param strUserId
     * 				 用户id
     * @param strUserName
     * 				 用户名称
     * @param strMemberUri
     * 				 成员号码
     * @return
     * 				WebJoinConfBean
     */

    public static WebJoinConfBean webConfJoinMember(UCSClientApplication appContext, String strAccount,
                                                    String strCreator, String strConfUri, int iConfType, int iJoinType,
                                                    String strUserId, String strUserName, String strMemberUri) throws UCSException {
        UcsLog.d(TAG,
                "[webConfJoinMember] strAccount=" + strAccount + "; strCreator=" + strCreator + "; strConfUri="
                        + strConfUri + "; iConfType=" + iConfType + "; iJoinType=" + iJoinType + "; strUserId="
                        + strUserId + "; strUserName=" + strUserName + "; strMemberUri=" + strMemberUri);

        String strRet;
        // Same builder and argument order as webConfJoin, so changing the join field set in
        // JsonUtil affects both methods at once.
        Map<String, Object> params = JsonUtil.constructJoinConf(strAccount, strCreator, strConfUri, iConfType,
                iJoinType, strUserId, strUserName, strMemberUri);
        try {

            // Posts to the member-join action rather than the plain join action; the form contents
            // are the same.
            InputStream ret = ApiClient.httpPostForm(appContext, MainService.mstrHttpPortal
                    + "HttpIn_joinConfMember.action", params, null);

            strRet = SystemUtil.inputStream2String(ret);
            UcsLog.d(TAG, "[webConfJoinMember] strRet[" + strRet + "]");

            // Reuses the join parser, so a change to that reply format must suit the replies of
            // both join actions.
            return JsonUtil.parseJoinConfJson(strRet);
        } catch (Exception e) {
            if (e instanceof UCSException) {
                throw (UCSException) e;
            }
            throw UCSException.fromException(e);
        }
    }

    /**
     * @功能描述
     * 		Web会议查询信息
     * @param appContext
     * 				 上下文
     * @param strAccount
     * 				 用户名
     * @param strCreator
     * 				 创建者
     * @param strHttpUserId
     * 				 http用户id
     * @param strConfUri
     * 				 会议uri
     * @return
     * 				WebQueryConfPlaceInfoBean
     */
    public static WebQueryConfPlaceInfoBean webConfQueryInfo(UCSClientApplication appContext,
                                                             String strAccount, String strCreator, String strHttpUserId, String strConfUri) throws UCSException {
        UcsLog.d(TAG,
                "[webConfQueryInfo] strAccount=" + strAccount + "; strCreator=" + strCreator + "; strConfUri="
                        + strConfUri + "; strHttpUserId=" + strHttpUserId);

        String strRet;
        // The builder takes strConfUri before strHttpUserId, the reverse of this method's
        // parameter order. Both are Strings, so swapping them would compile but send each value in
        // the other's field.
        Map<String, Object> params = JsonUtil.constructQueryConfInfo(strAccount, strCreator, strConfUri,
                strHttpUserId);

        try {

            // Posts the query to the conference-information action; the method only reads, and
            // builds or changes no state in this class.
            InputStream ret = ApiClient.httpPostForm(appContext, MainService.mstrHttpPortal
                    + "HttpIn_queryConfInfo.action", params, null);

            strRet = SystemUtil.inputStream2String(ret);
            UcsLog.d(TAG, "[webConfQueryInfo] strRet[" + strRet + "]");

            // The reply becomes a WebQueryConfPlaceInfoBean through the query-info parser.
            return JsonUtil.parseQueryConfInfoJson(strRet);
        } catch (Exception e) {
            if (e instanceof UCSException) {
                throw (UCSException) e;
            }
            throw UCSException.fromException(e);
        }
    }

    /**
     * @功能描述
     * 		Web会议检查更新
     * @param appContext
     * 				 上下文
     * @param strAccount
     * 				 用户名
     * @param strCreator
     * 				 创建者
     * @param strHttpUserId
     * 				 http用户id
     * @param strConfUri
     * 				 会议uri
     * @param iFromWhere
     * 				 来源
     * @return
     * 				WebConfUpdateBean
     */
    public static WebConfUpdateBean webConfCheckUpdate(UCSClientApplication appContext,
                                                       String strAccount, String strCreator, String strHttpUserId, String strConfUri, int iFromWhere)
            throws UCSException {
        UcsLog.d(TAG,
                "[webConfCheckUpdate] strAccount=" + strAccount + "; strCreator=" + strCreator + "; strConfUri="
                        + strConfUri + "; strHttpUserId=" + strHttpUserId + "; iFromWhere=" + iFromWhere);

        String strRet;

        // As in webConfQueryInfo, strConfUri is passed before strHttpUserId, reversing the
        // parameter order. iFromWhere is forwarded unchanged as the fifth builder argument, and no
        // check on its range is made here.
        Map<String, Object> params = JsonUtil.constructConfCheckUpdate(strAccount, strCreator, strConfUri,
                strHttpUserId, iFromWhere);
        try {

            // Posts to the update-check action; each call is a fresh request, so repeated checks
            // each cost a full round trip.
            InputStream ret = ApiClient.httpPostForm(appContext, MainService.mstrHttpPortal
                    + "HttpIn_chkUpdateInfo.action", params, null);

            strRet = SystemUtil.inputStream2String(ret);
            UcsLog.d(TAG, "[webConfCheckUpdate] strRet[" + strRet + "]");

            // The update-check parser turns the reply text into WebConfUpdateBean.
            return JsonUtil.parseConfCheckUpdate(strRet);
        } catch (Exception e) {
            if (e instanceof UCSException) {
                throw (UCSException) e;
            }
            throw UCSException.fromException(e);
        }
    }

    /**
     * @功能描述
     * 		Web会议添加成员
     * @param appContext
     * 				 上下文
     * @param strAccount
     * 				 用户名
     * @param strConfUri
     * 				 会议uri
     * @param strMemberUri
     * 				 成员号码
     * @return
     * 				WebConfAddMemberBean
     */
    public static WebConfAddMemberBean webConfAddMember(UCSClientApplication appContext,
                                                        String strAccount, String strConfUri, String strMemberUri) throws UCSException {
        UcsLog.d(TAG, "[webConfAddMember] strAccount=" + strAccount + "; strConfUri=" + strConfUri
                + "; strMemberUri=" + strMemberUri);

        String strRet;
        // Three strings are forwarded in the method's own order. No validation is done here, so
        // empty or null values reach the builder as given.
        Map<String, Object> params = JsonUtil.constructAddMember(strAccount, strConfUri, strMemberUri);
        try {

            // Posts to the member-add action; whether a member already present may be added again
            // is decided by the server, not by this code.
            InputStream ret = ApiClient.httpPostForm(appContext, MainService.mstrHttpPortal
                    + "HttpIn_memberAdd.action", params, null);

            strRet = SystemUtil.inputStream2String(ret);
            UcsLog.d(TAG, "[webConfAddMember] strRet[" + strRet + "]");

            // Returns the add result parsed from the reply text by the member-add parser.
            return JsonUtil.parseConfAddMember(strRet);
        } catch (Exception e) {
            if (e instanceof UCSException) {
                throw (UCSException) e;
            }
            throw UCSException.fromException(e);
        }
    }

    /**
     * @功能描述
     * 		Web会议删除成员
     * @param appContext
     * 				 上下文
     * @param strAccount
     * 				 用户名
     * @param strConfUri
     * 				 会议uri
     * @param strMemberUri
     * 				 成员号码
     * @param iLegId
     * 				 终端
     * @return
     * 				WebConfDelMemberBean
     */

    public static WebConfDelMemberBean webConfDelMember(UCSClientApplication appContext,
                                                        String strAccount, String strConfUri, String strMemberUri, int iLegId) throws UCSException {
        UcsLog.d(TAG, "[webConfDelMember] strAccount=" + strAccount + "; strConfUri=" + strConfUri
                + "; strMemberUri=" + strMemberUri + "; iLegId=" + iLegId);

        String strRet;
        // The member is identified by both strMemberUri and the int iLegId, which are forwarded in
        // the same order as the method parameters.
        Map<String, Object> params = JsonUtil.constructDelMember(strAccount, strConfUri, strMemberUri, iLegId);
        try {

            // Posts to the member-delete action with the account, conference URI, member URI and
            // leg id.
            InputStream ret = ApiClient.httpPostForm(appContext, MainService.mstrHttpPortal
                    + "HttpIn_memberDel.action", params, null);

            strRet = SystemUtil.inputStream2String(ret);
            UcsLog.d(TAG, "[webConfDelMember] strRet[" + strRet + "]");

            // Parses the delete reply into WebConfDelMemberBean.
            return JsonUtil.parseConfDelMember(strRet);
        } catch (Exception e) {
            if (e instanceof UCSException) {
                throw (UCSException) e;
            }
            throw UCSException.fromException(e);
        }
    }

    /**
     * @功能描述
     * 		Web会议结束
     * @param appContext
     * 				 上下文
     * @param strAccount
     * 				 用户名
     * @param strCreator
     * 				 创建者
     * @param strConfUri
     * 				 会议uri
     * @return
     * 				WebConfEndBean
     */
    public static WebConfEndBean webConfEnd(UCSClientApplication appContext, String strAccount,
                                            String strCreator, String strConfUri) throws UCSException {
        UcsLog.d(TAG, "[webConfEnd] strAccount=" + strAccount + "; strCreator=" + strCreator
                + "; strConfUri=" + strConfUri);

        String strRet;
        // Forwards account, creator and conference URI in the method's order; the builder receives
        // no other values.
        Map<String, Object> params = JsonUtil.constructConfEnd(strAccount, strCreator, strConfUri);
        try {

            // Posts to the conference-end action; this class keeps no record that the conference
            // has ended.
            InputStream ret = ApiClient.httpPostForm(appContext, MainService.mstrHttpPortal
                    + "HttpIn_confEnd.action", params, null);

            strRet = SystemUtil.inputStream2String(ret);
            UcsLog.d(TAG, "[webConfEnd] strRet[" + strRet + "]");

            // The end reply is parsed into WebConfEndBean by its own parser.
            return JsonUtil.parseConfEndJson(strRet);
        } catch (Exception e) {
            if (e instanceof UCSException) {
                throw (UCSException) e;
            }
            throw UCSException.fromException(e);
        }
    }

    /**
     * @功能描述
     * 		Web会议全场静音
     * @param appContext
     * 				 上下文
     * @param strAccount
     * 				 用户名
     * @param strConfUri
     * 				 会议uri
     * @param iOperType
     * 				 操作类型
     * @return
     * 				WebConfAllMuteBean
     */

    public static WebConfAllMuteBean webConfAllMute(UCSClientApplication appContext, String strAccount,
                                                    String strConfUri, int iOperType) throws UCSException {
        UcsLog.d(TAG, "[webConfAllMute] strAccount=" + "; strConfUri=" + strConfUri + "; iOperType=" + iOperType);

        String strRet;
        // iOperType is forwarded unchanged, so any int the caller passes reaches the builder; the
        // accepted values are not checked here.
        Map<String, Object> params = JsonUtil.constructConfAllMute(strAccount, strConfUri, iOperType);
        try {

            // Posts to the conference-wide mute action.
            InputStream ret = ApiClient.httpPostForm(appContext, MainService.mstrHttpPortal
                    + "HttpIn_confMute.action", params, null);

            strRet = SystemUtil.inputStream2String(ret);
            UcsLog.d(TAG, "[webConfAllMute] strRet[" + strRet + "]");

            // Parses the mute reply into WebConfAllMuteBean.
            return JsonUtil.parseConfAllMuteJson(strRet);
        } catch (Exception e) {
            if (e instanceof UCSException) {
                throw (UCSException) e;
            }
            throw UCSException.fromException(e);
        }
    }

    /**
     * @功能描述
     * 		Web会议设置成员发言
     * @param appContext
     * 				 上下文
     * @param strAccount
     * 				 用户名
     * @param strConfUri
     * 				 会议uri
     * @param strMemberUri
     * 				 成员号码
     * @param iLegId
     * 				 终端
     * @param iOperType
     * 				 操作类型
     * @return
     * 				WebConfMemberSpeakBean
     */
    public static WebConfMemberSpeakBean webConfMemberSpeak(UCSClientApplication appContext,
                                                            String strAccount, String strConfUri, String strMemberUri, int iLegId, int iOperType) throws UCSException {
        UcsLog.d(TAG, "[webConfMemberSpeak] strAccount=" + "; strConfUri=" + strConfUri + "; iOperType="
                + iOperType + "; strMemberUri=" + strMemberUri + "; iLegId=" + iLegId);
        String strRet;
        // Builds the form from account, conference URI, member URI, leg id and operation type in
        // that order. webConfSetMemberVideo uses this same builder.
        Map<String, Object> params = JsonUtil.constructConfMemberSpeak(strAccount, strConfUri, strMemberUri,
                iLegId, iOperType);

        try {

            // Posts to the member-speak action; this action name is the only request-side
            // difference from webConfSetMemberVideo.
            InputStream ret = ApiClient.httpPostForm(appContext, MainService.mstrHttpPortal
                    + "HttpIn_memberSpeak.action", params, null);

            strRet = SystemUtil.inputStream2String(ret);
            UcsLog.d(TAG, "[webConfMemberSpeak] strRet[" + strRet + "]");

            // Parses the reply into WebConfMemberSpeakBean, the same bean type
            // webConfSetMemberVideo returns.
            return JsonUtil.parseConfMemberSpeakJson(strRet);
        } catch (Exception e) {
            if (e instanceof UCSException) {
                throw (UCSException) e;
            }
            throw UCSException.fromException(e);
        }
    }

    /**
     * @功能描述
     * 		Web会议设置成员画面
     * @param appContext
     * 				 上下文
     * @param strAccount
     * 				 用户名
     * @param strConfUri
     * 				 会议uri
     * @param strMemberUri
     * 				 成员号码
     * @param iLegId
     * 				 终端
     * @param iPicID
     * 				 画面id
     * @return
     * 				WebConfSetMemberPicBean
     */
    public static WebConfSetMemberPicBean webConfSetMemberPic(UCSClientApplication appContext,
                                                              String strAccount, String strConfUri, String strMemberUri, int iLegId, int iPicID) throws UCSException {
        UcsLog.d(TAG, "[webConfSetMemberPic] strAccount=" + "; strConfUri=" + strConfUri + "; iPicID=" + iPicID
                + "; strMemberUri=" + strMemberUri + "; iLegId=" + iLegId);

        String strRet;
        // iPicID is passed as the last builder argument after the leg id. No range check on it is
        // made in this method.
        Map<String, Object> params = JsonUtil.constructConfSetMemberPic(strAccount, strConfUri, strMemberUri,
                iLegId, iPicID);
        try {

            // Posts the member-picture setting to its own action.
            InputStream ret = ApiClient.httpPostForm(appContext, MainService.mstrHttpPortal
                    + "HttpIn_confPicTer.action", params, null);

            strRet = SystemUtil.inputStream2String(ret);
            UcsLog.d(TAG, "[webConfSetMemberPic] strRet[" + strRet + "]");

            // Parses the reply into WebConfSetMemberPicBean through the picture-setting parser.
            return JsonUtil.parseConfSetMemberPicJson(strRet);
        } catch (Exception e) {
            if (e instanceof UCSException) {
                throw (UCSException) e;
            }
            throw UCSException.fromException(e);
        }
    }

    /**
     * @功能描述
     * 		Web会议设置成员视频
     * @param appContext
     * 				 上下文
     * @param strAccount
     * 				 用户名
     * @param strConfUri
     * 				 会议uri
     * @param strMemberUri
     * 				 成员号码
     * @param iLegId
     * 				 终端
     * @param iOperType
     * 				 操作类型
     * @return
     * 				WebConfMemberSpeakBean
     */
    public static WebConfMemberSpeakBean webConfSetMemberVideo(UCSClientApplication appContext,
                                                               String strAccount, String strConfUri, String strMemberUri, int iLegId, int iOperType) throws UCSException {
        UcsLog.d(TAG, "[webConfSetMemberVideo] strAccount=" + "; strConfUri=" + strConfUri + "; iOperType="
                + iOperType + "; strMemberUri=" + strMemberUri + "; iLegId=" + iLegId);
        String strRet;
        // Reuses the speak builder, so a video-setting request carries exactly the same fields as
        // a speak request for the same arguments. Only the action name below tells the server
        // which setting is meant.
        Map<String, Object> params = JsonUtil.constructConfMemberSpeak(strAccount, strConfUri, strMemberUri,
                iLegId, iOperType);

        try {

            // Posts to the member-video action; the form content matches what webConfMemberSpeak
            // would send with the same arguments.
            InputStream ret = ApiClient.httpPostForm(appContext, MainService.mstrHttpPortal
                    + "HttpIn_memberVideoSet.action", params, null);

            strRet = SystemUtil.inputStream2String(ret);
            UcsLog.d(TAG, "[webConfSetMemberVideo] strRet[" + strRet + "]");

            // The reply is read by the speak parser and returned as WebConfMemberSpeakBean, so
            // callers of both methods handle results the same way. Any change to that parser must
            // suit both replies.
            return JsonUtil.parseConfMemberSpeakJson(strRet);
        } catch (Exception e) {
            if (e instanceof UCSException) {
                throw (UCSException) e;
            }
            throw UCSException.fromException(e);
        }
    }

    /**
     * @功能描述
     * 		Web预约会议创建
     * @param appContext
     * 				上下文
     * @param strAccount
     * 				用户名
     * @param strUserId
     * 				创建者号码
     * @param strSubject
     * 				会议主题
     * @param iConfType
     * 				会议类型
     * @param strChairman
     * 				主持人
     * @param iVideoCap
     * 				视频能力
     * @param iConfSize
     * 				与会人数
     * @param iDuration
     * 				会议时长
     * @param strStartTime
     * 				开始时间
     * @param strEndTime
     * 				结束时间
     * @param iMaxVideoNum
     * 				最多同时查看视频个数
     * @param strMemberPin
     * 				入会密码
     * @param memberList
     * 				与会成员
     * @param BusinessPhone
     * 				业务电话
     * @return
     * 				WebCreateBookConfBean
     */
    public static WebCreateBookConfBean webConfCreateBookConf(UCSClientApplication appContext,
                                                              String strAccount, String strUserId, String strSubject, int iConfType, String strChairman, int iVideoCap,
                                                              int iConfSize, int iDuration, String strStartTime, String strEndTime, int iMaxVideoNum, String strMemberPin,
                                                              String memberList, String BusinessPhone) throws UCSException {
        // Logs the scheduling arguments with the member PIN masked, as in webConfCreate;
        // BusinessPhone is again forwarded but not logged.
        UcsLog.d(TAG, "[webConfCreateBookConf] strAccount=" + strAccount + "; strUserId=" + strUserId
                + "; strSubject=" + strSubject + "; iConfType=" + iConfType + "; strChairman=" + strChairman
                + "; iVideoCap=" + iVideoCap + "; iConfSize=" + iConfSize + "; iDuration=" + iDuration
                + "; strStartTime=" + strStartTime + "; strEndTime=" + strEndTime + "; iMaxVideoNum="
                + iMaxVideoNum + "; strMemberPin=***" + "; memberList=" + memberList);

        String strRet;
        // Calls the instant-conference builder with the same fixed literals as webConfCreate, so a
        // scheduled request carries exactly the same fields. A change to that builder alters both
        // creation calls.
        Map<String, Object> params = JsonUtil.constructCreateNowConf(strAccount, strUserId, strSubject, iConfType,
                strChairman, iVideoCap, iConfSize, iDuration, strStartTime, 0,
                strEndTime, 0, iMaxVideoNum, strMemberPin, memberList, "", "",
                1, 1, "", BusinessPhone);
        try {

            // Posts to the scheduled-creation action; together with the parser below, this is all
            // that separates this method from webConfCreate.
            InputStream ret = ApiClient.httpPostForm(appContext, MainService.mstrHttpPortal
                    + "HttpIn_createBookConf.action", params, null);

            strRet = SystemUtil.inputStream2String(ret);
            UcsLog.d(TAG, "[webConfCreateBookConf] strRet[" + strRet + "]");

            // Uses the scheduled-conference parser, so the result type differs from webConfCreate
            // even though the request fields match.
            return JsonUtil.parseCreateBookConfJson(strRet);
        } catch (Exception e) {
            if (e instanceof UCSException) {
                throw (UCSException) e;
            }
            throw UCSException.fromException(e);
        }
    }

    /**
     * @功能描述
     * 		Web会议查询历史会议信息
     * @param appContext
     * 				上下文
     * @param strAccount
     * 				用户名
     * @param strCreator
     * 				创建者
     * @param strConfUri
     * 				会议uri
     * @param strConfId
     * 				会议id
     * @return
     * 				WebHistoryConfBean
     */
    public static WebHistoryConfBean webConfQueryHistoryConfInfo(UCSClientApplication appContext,
                                                                 String strAccount, String strCreator, String strConfUri, String strConfId) throws UCSException {
        UcsLog.d(TAG, "[webConfQueryHistoryConfInfo] strAccount=" + strAccount + "; strCreator=" + strCreator
                + "; strConfUri=" + strConfUri + "; strConfId=" + strConfId);

        String strRet;
        // Forwards account, creator, conference URI and conference id in the method's own order.
        Map<String, Object> params = JsonUtil.constructQueryHistoryConfInfo(strAccount, strCreator, strConfUri,
                strConfId);
        try {

            // Posts to the history-query action.
            InputStream ret = ApiClient.httpPostForm(appContext, MainService.mstrHttpPortal
                    + "HttpIn_queryHistoryConf.action", params, null);

            strRet = SystemUtil.inputStream2String(ret);
            UcsLog.d(TAG, "[webConfQueryHistoryConfInfo] strRet[" + strRet + "]");

            // Parses the history reply into WebHistoryConfBean.
            return JsonUtil.parseQueryHistoryConfInfoJson(strRet);
        } catch (Exception e) {
            if (e instanceof UCSException) {
                throw (UCSException) e;
            }
            throw UCSException.fromException(e);
        }
    }

    /**
     * @功能描述
     * 		查询预约会议详细信息
     * @param appContext
     * 				上下文
     * @param strAccount
     * 				用户名
     * @param strConfID
     * 				会议id
     * @param strConfUri
     * 				会议uri
     * @return
     * 				WebQueryBookConfBean
     */
    public static WebQueryBookConfBean webConfQueryBookInfo(UCSClientApplication appContext,
                                                            String strAccount, String strConfID, String strConfUri) throws UCSException {
        UcsLog.d(TAG, "[webConfQueryBookInfo] strAccount=" + strAccount + "; strConfUri=" + strConfUri
                + "; strConfID=" + strConfID);

        String strRet;
        // Forwards strConfID before strConfUri, matching this method's parameter order; both are
        // Strings, so an accidental swap would not be caught at compile time.
        Map<String, Object> params = JsonUtil.constructQueryBookConfInfo(strAccount, strConfID, strConfUri);
        try {

            // Posts to the scheduled-conference query action.
            InputStream ret = ApiClient.httpPostForm(appContext, MainService.mstrHttpPortal
                    + "HttpIn_queryBookConf.action", params, null);

            strRet = SystemUtil.inputStream2String(ret);
            UcsLog.d(TAG, "[webConfQueryBookInfo] strRet[" + strRet + "]");

            // Returns the parsed details as WebQueryBookConfBean, the same type
            // webConfUpdateBookInfo returns.
            return JsonUtil.parseQueryBookConfInfoJson(strRet);
        } catch (Exception e) {
            if (e instanceof UCSException) {
                throw (UCSException) e;
            }
            throw UCSException.fromException(e);
        }
    }

    /**
     * @功能描述
     * Web更新预约会议信息
     * @param appContext
     * 				 上下文
     * @param strAccount
     * 				 用户名
     * @param strBuzPhone
     * 				 业务电话
     * @param strSubject
     * 				 会议主题
     * @param iConfType
     * 				 会议类型
     * @param iVideoCap
     * 				 视频能力
     * @param iConfSize
     *		 		 与会人数
     * @param iDuration
     * 				 会议时长
     * @param strStartTime
     * 				 开始时间
     * @param strEndTime
     * 				 结束时间
     * @param iDualFlow
     * 				 双流
     * @param iMaxVideoNum
     * 				 最多同时查看视频个数
     * @param iReleaseMode
     *		 		 公布方式
     * @param strDownloadpwd
     *		 		 下载密码
     * @param strMemberPin
     * 				 入会密码
     * @param memberList
     * 				与会者
     * @param smsList
     * 				短信列表
     * @param emailList
     *		 		 邮件列表
     * @param iLeavetone
     *		 		 离会提示音
     * @param iJointone
     *		 		 入会提示音
     * @param strConfUri
     * 				 会议uri
     * @param strConfId
     * 				 会议id
     */
    public static WebQueryBookConfBean webConfUpdateBookInfo(UCSClientApplication appContext,
                                                             String strAccount, String strBuzPhone, String strSubject, int iConfType, int iVideoCap,
                                                             int iConfSize, int iDuration, String strStartTime, String strEndTime, int iDualFlow,
                                                             int iMaxVideoNum, int iReleaseMode, String strDownloadpwd, String strMemberPin, String memberList,
                                                             String smsList, String emailList, int iLeavetone, int iJointone, String strConfUri,
                                                             String strConfId) throws UCSException {
        // Both the member PIN and the download password are masked in this log line; strConfUri
        // and strConfId are forwarded but not logged.
        UcsLog.d(TAG, "[webConfUpdateBookInfo] strAccount=" + strAccount + "; strBuzPhone=" + strBuzPhone
                + "; strSubject=" + strSubject + "; iConfType=" + iConfType + "; iDualFlow=" + iDualFlow
                + "; iVideoCap=" + iVideoCap + "; iConfSize=" + iConfSize + "; iDuration="
                + iDuration + "; strStartTime=" + strStartTime + "; strEndTime=" + strEndTime
                + "; iMaxVideoNum=" + iMaxVideoNum + "; strMemberPin=***" + "; memberList="
                + memberList + "; iReleaseMode=" + iReleaseMode + "; strDownloadpwd=***"
                + "; smsList=" + smsList + "; emailList=" + emailList + "; iLeavetone="
                + iLeavetone + "; iJointone=" + iJointone);

        String strRet;
        // Forwards all twenty-one caller values in the method's own parameter order. Unlike the
        // creation methods, no fixed literals are inserted, so every field sent comes from the
        // caller.
        Map<String, Object> params = JsonUtil.constructUpdateBookConf(strAccount, strBuzPhone, strSubject,
                iConfType, iVideoCap, iConfSize, iDuration, strStartTime,
                strEndTime, iDualFlow, iMaxVideoNum, iReleaseMode, strDownloadpwd, strMemberPin,
                memberList, smsList, emailList, iLeavetone, iJointone, strConfUri,
                strConfId);
        try {

            // Posts the full set of scheduled-conference fields to the update action.
            InputStream ret = ApiClient.httpPostForm(appContext, MainService.mstrHttpPortal
                    + "HttpIn_updateBookConf.action", params, null);

            strRet = SystemUtil.inputStream2String(ret);
            UcsLog.d(TAG, "[webConfUpdateBookInfo] strRet[" + strRet + "]");

            // The update reply is parsed into WebQueryBookConfBean, so the query and update calls
            // for a scheduled conference return the same type.
            return JsonUtil.parseUpdateBookConfJson(strRet);
        } catch (Exception e) {
            if (e instanceof UCSException) {
                throw (UCSException) e;
            }
            throw UCSException.fromException(e);
        }
    }

    /**
     * @功能描述
     * Web查询周期会议信息
     * @param appContext
     * 				 上下文
     * @param strAccount
     * 				 用户名
     * @param strConfID
     * 				 会议id
     * @return
     * 				WebQueryPeriodConfBean
     */
    public static WebQueryPeriodConfBean webConfQueryPeriodInfo(UCSClientApplication appContext,
                                                                String strAccount, String strConfID) throws UCSException {
        UcsLog.d(TAG, "[webConfQueryPeriodInfo] strAccount=" + strAccount + "; strConfID=" + strConfID);

        String strRet;
        // Only the account and conference id are sent; unlike the other queries, no conference URI
        // is included.
        Map<String, Object> params = JsonUtil.constructQueryPeriodConfInfo(strAccount, strConfID);
        try {

            // Posts to the periodic-conference query action.
            InputStream ret = ApiClient.httpPostForm(appContext, MainService.mstrHttpPortal
                    + "HttpIn_queryPeriodConf.action", params, null);

            strRet = SystemUtil.inputStream2String(ret);
            UcsLog.d(TAG, "[webConfQueryPeriodInfo] strRet[" + strRet + "]");

            // Parses the reply into WebQueryPeriodConfBean, the type webConfUpdatePeriodInfo also
            // returns.
            return JsonUtil.parseQueryPeriodConfInfoJson(strRet);
        } catch (Exception e) {
            if (e instanceof UCSException) {
                throw (UCSException) e;
            }
            throw UCSException.fromException(e);
        }
    }

    /**
     * @功能描述
     * Web更新周期会议信息
     * @param appContext
     * 				 上下文
     * @param strAccount
     * 				 用户名
     * @param strConfId
     * 				 会议id
     * @param iConfType
     * 				 会议类型
     * @param iDuration
     *		 		 会议时长
     * @param strSubject
     * 				 会议主题
     * @param iConfSize
     * 				 与会人数
     * @param iVideoCap
     * 				 视频能力
     * @param iMaxVideoNum
     * 				 最多同时查看视频个数
     * @param iPeriodicType
     * 				 周期类型
     * @param iTimeParameter1
     * 				 时间参数1
     * @param iTimeParameter2
     * 				 时间参数2
     * @param strStartTime
     * 				 开始时间
     * @param memberList
     * 				与会者
     * @param strConfUri
     * 				会议uri
     */
    public static WebQueryPeriodConfBean webConfUpdatePeriodInfo(UCSClientApplication appContext,
                                                                 String strAccount, String strConfId, int iConfType, int iDuration, String strSubject, int iConfSize,
                                                                 int iVideoCap, int iMaxVideoNum, int iPeriodicType, int iTimeParameter1, int iTimeParameter2, String strStartTime,
                                                                 String memberList, String strConfUri) throws UCSException {
        // Logs the periodic-update arguments; strConfUri is forwarded but not part of this log
        // line, and no value is masked here.
        UcsLog.d(TAG, "[webConfUpdatePeriodInfo] strAccount=" + strAccount + "; strConfId=" + strConfId
                + "; strSubject=" + strSubject + "; iConfType=" + iConfType + "; iVideoCap=" + iVideoCap
                + "; iConfSize=" + iConfSize + "; iDuration=" + iDuration + "; strStartTime="
                + strStartTime + "; iPeriodicType=" + iPeriodicType + "; iMaxVideoNum=" + iMaxVideoNum
                + "; iTimeParameter1=" + iTimeParameter1 + "; memberList=" + memberList + "; iTimeParameter2="
                + iTimeParameter2);

        String strRet;
        // Forwards all fourteen caller values in the method's own order, with no fixed literals
        // added. Most are ints, so a slip in order would still compile.
        Map<String, Object> params = JsonUtil.constructUpdatePeriodConf(strAccount, strConfId, iConfType,
                iDuration, strSubject, iConfSize, iVideoCap, iMaxVideoNum,
                iPeriodicType, iTimeParameter1, iTimeParameter2, strStartTime,
                memberList, strConfUri);
        try {

            // Posts to the periodic-conference update action.
            InputStream ret = ApiClient.httpPostForm(appContext, MainService.mstrHttpPortal
                    + "HttpIn_updatePeriodConf.action", params, null);

            strRet = SystemUtil.inputStream2String(ret);
            UcsLog.d(TAG, "[webConfUpdatePeriodInfo] strRet[" + strRet + "]");

            // The update reply is parsed into WebQueryPeriodConfBean, the same type returned by
            // webConfQueryPeriodInfo.
            return JsonUtil.parseUpdatePeriodConfJson(strRet);
        } catch (Exception e) {
            if (e instanceof UCSException) {
                throw (UCSException) e;
            }
            throw UCSException.fromException(e);
        }
    }
}
