package com.talletia.softda.sdk.message.observer;

import com.talletia.softda.sdk.message.bean.ChatLoadCacheNotifyResult;
import com.talletia.softda.sdk.message.bean.FileTransResult;
import com.talletia.softda.sdk.message.bean.GetMsgsResult;
import com.talletia.softda.sdk.message.bean.HttpRequestResult;
import com.talletia.softda.sdk.message.bean.MergeFavoriteMsg;
import com.talletia.softda.sdk.message.bean.Msg;
import com.talletia.softda.sdk.message.bean.MsgBox;
import com.talletia.softda.sdk.message.bean.MsgBoxMattersNotifyPara;
import com.talletia.softda.sdk.message.bean.MsgOperateResult;
import com.talletia.softda.sdk.message.bean.MsgResult;
import com.talletia.softda.sdk.message.bean.QueryChatReceiptResult;
import com.talletia.softda.sdk.message.bean.QuerySession;
import com.talletia.softda.sdk.message.bean.SessionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * SDK消息通知的接口类，凡是需要接收消息通知的类都需要实现该接口，进行订阅通知，接收消息事件。
 */
public interface MsgObserver {
    /**
     * 获取所有会话的信息通知
     * @param mUri
     * @param mSessionList
     */
    void onGetALLChatSessionInfo(String mUri, List<SessionInfo> mSessionList);

    /**
     * 获取所有会话的未读信息条数
     * @param num
     */
    void onGetALLChatSessionUnreadNum(int num);

    /***
     * 消息到达通知
     * @param mUri
     * @param mMsg
     * @param mSessionInfo
     */
    void onMsgArrivedNotify(String mUri, Msg mMsg, SessionInfo mSessionInfo);

    /***
     * 会话更新通知
     * @param mUri
     * @param mSessiontList
     */
    void updateChatSessionInfo(String mUri, ArrayList<SessionInfo> mSessiontList);

    /**
     * 群组消息提醒
     * @param mChatRoomNotifyInfo
     */
    void onChatRoomUpdateNotify(ChatLoadCacheNotifyResult mChatRoomNotifyInfo);

    /**
     * 聊天信箱的变化通知
     *
     * @param map
     */
    void onChatBoxCacheNotify(HashMap<String, MsgBox> map);

    /**
     * 消息内容更新通知
     * @param mMsg
     * @param mSessionInfo
     */
    void onMsgContentUpdateNotify(Msg mMsg, SessionInfo mSessionInfo);

    /**
     * 添加到收藏回调
     * @param mMsgOperateResult
     */
    void onAddFavoritesResultNotify(MsgOperateResult mMsgOperateResult);

    /**
     * 设置消息为重要消息和取消重要消息回调
     * @param mMsgOperateResult
     */
    void onSetMsgToTopResult(MsgOperateResult mMsgOperateResult);

    /**
     * 群组消息重要消息变化回调
     * @param mMsgOperateResult
     */
    void onTopMsgChangedNotify(MsgOperateResult mMsgOperateResult);

    /**
     * 取消消息置顶回调
     * @param mMsgOperateResult
     */
    void onRemoveMsgFromTopResult(MsgOperateResult mMsgOperateResult);

    /***
     * 获取聊天群信息结果
     * @param mUri
     * @param mResult
     * @param mRoomMsg
     * @param mSessionInfo
     */
    void onDidEnterChatRoomCallback(String mUri, int mResult, int num, int mRoomMsgnum, List<Msg> mRoomMsg, SessionInfo mSessionInfo);

    /**
     * 查询某个群组的群公告信息
     **/
    void         onGetMessageAtChatRoomCallback(String mUri, int mResult, String mNoticeMsgId, int mmNumOfUnreadMsgs, List<Msg> notceTableToMsgList, boolean needTriggerEvent);

    /**
     * 修改群公告信息反馈
     * @param  mResult 执行结果
     */
    void onMultiUpdateMsgContentNotify(MsgResult mResult);

    /**
     * 阅读消息反馈
     * @param mResult 执行结果
     **/
    void onMultiUpdateMsgReadStatusNotify(MsgResult mResult);

    /**
     * 监控到群公告是新插入的消息
     * @param mUri
     */
    void onMultiMsgArrivedNotify(MsgResult mUri);

    /**
     * 群公告删除通知
     * @param mResult
     */
    void onMultiDelMsgNotify(MsgResult mResult);

    /**
     * 清空群公告回调
     * @param mSessionInfo
     */
    void onDelAllMsgAtChatRoomCallback(SessionInfo mSessionInfo);

    /**
     * 更新群聊信息回调
     * @param mResult
     * @param mmsgId
     * @param mSessionInfo
     */
    void onUpdateChatRoomInfoResult(int mResult, int mmsgId, SessionInfo mSessionInfo);

    /***
     * 退出群聊会话回调
     * @param mResult
     * @param mUri
     */
    void onDelChatRoomCallback(int mResult, String mUri);

    /**
     * 消息缓存同步通知
     * @param mChatLoadCacheNotifyResult
     */
    void onChatCacheNotify(ChatLoadCacheNotifyResult mChatLoadCacheNotifyResult);

    /***
     * 查询所提供的会话列表中包含“@我”的聊天消息的通知
     * @param mSessionUriList
     * @param mContent
     * @param mResult
     * @param mSessionNum
     * @param mQuerySessionList
     */
    void onQueryMsgsAtMeCallback(String mSessionUriList, String mContent, int mResult, int mSessionNum, List<QuerySession> mQuerySessionList);

    /**
     * 消息送达回调
     * @param mResult
     */
    void onSendMsgCallback(MsgResult mResult);

    /***
     * 消息送达回执通知
     * @param msgDisposedNotifyList
     */
    void onMsgReceiptNotify(ArrayList<Msg> msgDisposedNotifyList);

    /**
     * 消息阅读回调
     * @param mSessionUri
     * @param msgDisposedNotifyList
     */
    void onSendMsgReceiptNotify(String mSessionUri, ArrayList<Msg> msgDisposedNotifyList);

    /**
     * 消息信箱事项通知
     * @param mPara
     */
    void onMsgBoxMattersNotify(MsgBoxMattersNotifyPara mPara);

    /**
     * 会话消息拉取通知
     * @param mMsgReqBusinessId
     * @param mDestUri
     * @param aBodyList
     */

    void onBusinessMsgPushCallBack(String mMsgReqBusinessId, String mDestUri, List<Msg> aBodyList);

    /**
     * 消息传输进度通知
     * @param mFileTransResult
     */
    void onFileTransMattersNotify(FileTransResult mFileTransResult);

    /***
     *下载普通附件的反馈函数
     * @param mMsgResult
     */
    void onDownloadAttachCallback(MsgResult mMsgResult);

    /**
     * 下载大图的反馈函数
     * @param mResult
     */
    void onDownloadBigImageCallback(MsgResult mResult);

    /**
     * 下载原图的反馈函数
     * @param mMsgResult
     */
    void onDownloadOriginalImageCallback(MsgResult mMsgResult);

    /**
     * 下载视频文件的反馈函数
     * @param mMsgResult
     */
    void onDownloadVideoCallback(MsgResult mMsgResult);

    /**
     * 消息传输百分比通知
     * @param mResult
     */

    void onMsgTransPercentNotify(MsgResult mResult);


    /**
     * Delivers a message keyed by a service ID rather than a session URI, and no SessionInfo comes
     * with it, unlike onMsgArrivedNotify. Like every method in this interface it is abstract, so
     * each observer must implement it even if it ignores the event. A method added to this
     * interface breaks every implementer until they add it too.
     */
    void onApplicationMsgArrivedNotify(String aserviceID, Msg aMsg);

    /**
     * Reports the outcome as a success flag, a total count and an error number passed side by
     * side, with no result object. Implementers read all three from the arguments.
     */
    void onGetCollectMsgInfoCallback(boolean isSuccess, int iCollectTotalCount, int errno);

    /**
     * 按发送者查询账号消息
     */
    void onPubAccGetHistoryMsgCallback(GetMsgsResult mMsgResult);

    /**
     * 查询文本类消息
     * @param mSessionUri
     * @param mSessionUriList
     * @param mSessionNum
     * @param queryresult
     * @param mFilelist
     */
    void onQueryTxtMsgsCallback(String mSessionUri, String mSessionUriList, int mSessionNum, int queryresult, List<QuerySession> mFilelist);

    /**
     * 按日期查询群聊消息
     * @param mSessionUri
     * @param mSessionUriList
     * @param mSessionNum
     * @param mFilelist
     */
    void onQueryMsgsByDateAtChatRoomCallback(String mSessionUri, String mSessionUriList, int mSessionNum, List<Msg> mFilelist);

    /**
     * 按文件查询群聊消息
     * @param mSessionUri
     * @param mSessionUriList
     * @param mSessionNum
     * @param mFilelist
     */
    void onQueryMsgsByFileAtChatRoomCallback(String mSessionUri, String mSessionUriList, int mSessionNum, List<Msg> mFilelist);

    /**
     * 按图片查询群聊消息
     * @param mSessionUri
     * @param mSessionUriList
     * @param mSessionNum
     * @param mFilelist
     */
    void onQueryMsgsByImgAtChatRoomCallback(String mSessionUri, String mSessionUriList, int mSessionNum, List<Msg> mFilelist);

    /**
     * 按群成员查询群聊消息
     * @param mSessionUri
     * @param mSessionUriList
     * @param mSessionNum
     * @param mFilelist
     */
    void onQueryMsgsByGroupMemberAtChatRoomCallback(String mSessionUri, String mSessionUriList, int mSessionNum, List<Msg> mFilelist);

    /**
     * 查询群聊中的文本类消息
     * @param mSessionUri
     * @param mSessionUriList
     * @param mSessionNum
     * @param mFilelist
     */
    void onQueryTxtMsgsAtChatRoomCallback(String mSessionUri, String mSessionUriList, int mSessionNum, List<Msg> mFilelist);

    /**
     * 合并转发消息结果
     * @param isSuccess
     * @param type
     * @param remarkMessage
     * @param megText
     */
    void onEnterFavoriteMsgResult(boolean isSuccess, long type, String remarkMessage, MergeFavoriteMsg megText);

    /**
     * 查询群聊中提到我的消息,包括@All
     * @param mSessionUriList
     * @param mContent
     * @param mResult
     * @param mFilelist
     */
    void onQueryMsgsAtMeAtChatRoomCallback(String mSessionUriList, String mContent, int mResult, List<Msg> mFilelist);

    /**
     * 查询聊天回执的反馈
     * @param queryChatReceiptResult
     */
    void onQueryChatReceiptCallback(QueryChatReceiptResult queryChatReceiptResult);


    /**
     * 查询名片链接反馈函数
     * @param mResult
     */
    void onQueryCardUrlCallback(HttpRequestResult mResult);

    /**
     * 语音转文本后通知的回调
     * @param mResult
     */
    void onAudioToTextCallback(MsgResult mResult);

    /**
     *语音转文本的反馈
     * @param mResult
     */
    void onAudioToTextConverttotxtReq(MsgResult mResult);

    /**
     * 翻译回调
     */
    void onTranslateCallback(MsgResult mResult);

    /**
     * 消息撤回回调
     */
    void onWithdrawMsgCallback(MsgResult mResult);

    /**
     * 公众号菜单消息回调
     */
    void onPubAccMenuMsgCallback(MsgResult mResult);
}
