/*
 * Takes content that was shared into the app and stored in DataConstant.SHARE_INTENT, lets the
 * user pick recipients, and sends it to them as chat messages. For plain text, initDatas opens a
 * picker through the election router service, and onActivityResult receives the picks and splits
 * them into user ids and group ids. It then sends one message per id through the message service,
 * and jumpToMessage finishes the screen about a second later, opening a chat if exactly one
 * recipient was picked. The static DataConstant.ISNEEDSHARE and SHARE_INTENT fields are shared
 * with other code, so they are reset when the user cancels, picks nothing, or the send completes.
 */
package com.talletia.softda.share.ui

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.content.Intent
import android.view.View
import android.widget.Toast

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.account.IAccountServer
import cn.com.talletia.app.base.data.api.model.ElectionResultParcelable
import cn.com.talletia.commonutils.imagepicker.util.FileUtil
import cn.com.talletia.framework.base.templates.BaseActivity
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.election.ElectionInterface
import cn.com.talletia.router.message.IMessageInterface
import cn.com.talletia.router.message.bean.MsgItem
import cn.com.talletia.zui.widgets.view.TopBar

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.talletia.aeow.R
import com.talletia.softda.share.bean.ShareToMoaMsg
import com.talletia.softda.share.bean.ShareToMoaMsgContent
import com.talletia.softda.share.bean.ShareToMoaMsgParam
import com.talletia.softda.share.bean.ShareToMoaMsgParamInfo
import com.talletia.softda.util.AppLogger
import com.talletia.softda.util.SystemUtil
import com.talletia.ztetransiturl.constant.DataConstant

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Screen that forwards externally shared text or images to users and groups picked through the
 * election service.
 */
class ShareFileActivity : BaseActivity() {

    /**
     * Copy of DataConstant.SHARE_INTENT taken in initDatas; later steps dereference it with !!, so
     * they rely on initDatas having set it.
     */
    private var shareIntent: Intent? = null
    private var shareType: String? = null
    private var uri : Uri? = null
    /**
     * Holds the delayed navigation started by jumpToMessage so that onDestroy can cancel it.
     */
    private var disposable: Disposable? = null
    /**
     * Resolved through ARouter on first use, not at construction, and logs the resolved class name
     * (or "null") before the cast.
     */
    private val messageService : IMessageInterface by lazy {
        val service = ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation()
        val serviceName = if (service != null) service.javaClass.simpleName else "null"
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_message/messageService = $serviceName, ${TraceUtil.of(3)}")
        service as IMessageInterface
    }
    private val accountServer : IAccountServer by lazy { AccountApiUtils.getServer() }

    /**
     * Layout and the back button are set up before initDatas, which may finish the activity
     * immediately.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_file)
        initView()
        initDatas()
    }

    private fun initView() {
        findViewById<TopBar>(R.id.shareTopbar).setLeftImageClickListener(View.OnClickListener {
            finish()
        })
    }

    private fun initDatas() {
        // Cleared before any check, so the flag is reset even when no intent is stored and the
        // screen closes at once.
        com.talletia.ztetransiturl.constant.DataConstant.ISNEEDSHARE = false
        if (com.talletia.ztetransiturl.constant.DataConstant.SHARE_INTENT == null) {
            AppLogger.i(TAG, "share detail is null")
            finish()
            return
        }
        shareIntent = com.talletia.ztetransiturl.constant.DataConstant.SHARE_INTENT
        AppLogger.i(TAG, "Action:${shareIntent!!.action} Type:${shareIntent!!.type}")
        shareType = shareIntent!!.type
        // Only "text/plain" opens the picker; CODE_CHOOSE_SHARE lets onActivityResult recognise
        // the returned picks.
        if (TYPE_TEXT == shareType) {
            val shareText = shareIntent!!.getStringExtra(Intent.EXTRA_TEXT)
            val electionService = ARouter.getInstance().build("/cn_com_talletia_election/electionService").navigation()
            val serviceName = if (electionService != null) electionService.javaClass.simpleName else "null"
            ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_election/electionService = $serviceName, ${TraceUtil.of(3)}")
            val electionInterface = electionService as ElectionInterface
            electionInterface.start(
                this@ShareFileActivity,
                CODE_CHOOSE_SHARE,
                41, null
            )
        } else if (shareType?.startsWith(TYPE_IMAGE)!!) {
            // Any "image/" subtype, such as image/png, closes the screen here without opening the
            // picker.
            finish()
        } else {
            Toast.makeText(this, "This file is not supported", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the pending one-second wait, so finish and the chat jump do not run after the
        // activity is gone.
        disposable?.dispose()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancel for any request code drops the stored share, so it is not offered again.
        if (resultCode == Activity.RESULT_CANCELED) {
            DataConstant.ISNEEDSHARE = false
            DataConstant.SHARE_INTENT = null
            finish()
            return
        }
        if (requestCode == CODE_CHOOSE_SHARE) {
            val result = data!!.getParcelableArrayListExtra<ElectionResultParcelable>("ELECTION_RESULTS")
            if (result != null && result.isNotEmpty()) {
                val receiverList: MutableList<String> = mutableListOf()
                val groupList: MutableList<String> = mutableListOf()
                // Type 1 picks are users and type 8 picks are groups; picks of any other type are
                // ignored. For example, [user a, group g, type 3 x] gives receivers [a] and groups
                // [g].
                for (r in result) {
                    if (r.type == 1) {
                        receiverList.add(r.id)
                    }
                    if (r.type == 8) {
                        groupList.add(r.id)
                    }
                }
                when {
                    // Messages are queued before navigation starts, so the chat opened later
                    // already contains them.
                    TYPE_TEXT == shareIntent!!.type -> {
                        initSendShareMsg(receiverList, groupList)
                        jumpToMessage(receiverList, groupList)
                    }
                    shareType!!.startsWith(TYPE_IMAGE) -> {
                        initSendImageMsg(receiverList, groupList)
                        jumpToMessage(receiverList, groupList)
                    }
                    else -> {
                        finish()
                    }
                }
            } else {
                // An empty or missing pick list is treated like a cancel.
                DataConstant.ISNEEDSHARE = false
                DataConstant.SHARE_INTENT = null
                finish()
            }
        }
    }

    private fun jumpToMessage(receiverList: MutableList<String>, groupList: MutableList<String>) {
        // intervalRange(0, 2, 0, 1, SECONDS) emits 0 at once and 1 after one second, then
        // completes. The completion handler therefore runs on the main thread about one second
        // after the call.
        disposable = Flowable.intervalRange(0, 2, 0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).doOnComplete {
            // A chat opens only for exactly one pick. One user uses chat type 0 and one group uses
            // 1. With two or more picks, or none, the screen just closes.
            if (receiverList.size == 1 && groupList.size == 0) {
                //单聊
                messageService.gotoChat(
                    this@ShareFileActivity, SystemUtil.constructSipAccountIfNeed(receiverList[0]),
                    "", 0, 0
                )
            } else if (receiverList.size == 0 && groupList.size == 1) {
                //群聊
                messageService.gotoChat(
                    this@ShareFileActivity, SystemUtil.constructSipAccountIfNeed(groupList[0]),
                    "", 1, 0
                )
            }
            // Shared state is cleared and the screen closes whether or not a chat was opened.
            DataConstant.ISNEEDSHARE = false
            DataConstant.SHARE_INTENT = null
            finish()
        }.subscribe()
    }

    /**
     * Builds an id from a 17-digit millisecond timestamp, then a random integer from 0 to 899,
     * then the literal "100". A random value of 0.5 gives 450, so the id ends in "450100". Because
     * the middle part has one to three digits, the length ranges from 21 to 23 characters.
     */
    private fun initMsgTimeId(): String {
        val timeFormat = SimpleDateFormat("yyyyMMddHHmmssSSS")
        return timeFormat.format(Date()) + (Math.random() * 900).toInt() + "100"
    }

    //发送文本消息功能屏蔽
    private fun initSendTextMsg(receiverList: MutableList<String>, groupList: MutableList<String>) {
        // Sends the shared text as it stands with message type 1, one call per user and then one
        // per group, each with its own fresh id.
        receiverList.forEach { receiver ->
            val msgItem = MsgItem()
            msgItem.msgType = 1
            msgItem.chatRoomType = 0
            msgItem.receiver = receiver
            msgItem.msgContent = shareIntent!!.getStringExtra(Intent.EXTRA_TEXT)
            messageService.sendMsg(initMsgTimeId(),msgItem)
        }
        groupList.forEach { group ->
            val msgItem = MsgItem()
            msgItem.msgType = 1
            msgItem.chatRoomType = 1

            msgItem.receiver = group

            msgItem.msgContent = shareIntent!!.getStringExtra(Intent.EXTRA_TEXT)
            messageService.sendMsg(initMsgTimeId(),msgItem)
        }
    }

    private fun initSendImageMsg(receiverList: MutableList<String>, groupList: MutableList<String>) {
        // Without a uri no image message is built.
        if (uri == null) {
            AppLogger.i(TAG, "share parameter is wrong")
            return
        }
        //获取文件真实路径
        var filePath: String = uri.toString()
        // If resolving the real path throws, the uri's string form is sent instead.
        try {
            filePath = FileUtil.getRealFilePath(this@ShareFileActivity, uri)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        receiverList.forEach { receiver ->
            val msgItem = MsgItem()
            // Message type 3 carries the file path as its content; users get chat type 0 and
            // groups get 1.
            msgItem.msgType = 3
            msgItem.chatRoomType = 0
            msgItem.receiver = receiver
            msgItem.msgContent = filePath
            messageService.sendMsg(initMsgTimeId(),msgItem)
        }
        groupList.forEach { group ->
            val msgItem = MsgItem()
            msgItem.msgType = 3
            msgItem.chatRoomType = 1
            msgItem.receiver = group
            msgItem.msgContent = filePath
            messageService.sendMsg(initMsgTimeId(),msgItem)
        }
    }

    private fun initSendShareMsg(receiverList: MutableList<String>, groupList: MutableList<String>) {
        var shareText: String? = shareIntent!!.getStringExtra(Intent.EXTRA_TEXT)
        var shareLink = ""
        // The link is the first web URL found anywhere in the shared text, and stays empty if
        // there is none. It is taken before any subject fallback below, so it always comes from
        // EXTRA_TEXT.
        val match = if(!TextUtils.isEmpty(shareText)) {
            Patterns.WEB_URL.matcher(shareText)
        }else{
            null
        }
        if(null != match && match.find()){
            shareLink = match.group()
        }
        // Text shorter than MIN_LEN, such as "ok" (length 2), is replaced by EXTRA_SUBJECT. If
        // both are empty, nothing is sent, and the caller still navigates and closes the screen.
        if (TextUtils.isEmpty(shareText) || shareText!!.length < MIN_LEN) {
            shareText = shareIntent!!.getStringExtra(Intent.EXTRA_SUBJECT)
        }
        if (TextUtils.isEmpty(shareText)) {
            return
        }
        receiverList.forEach { receiver ->
            val msgItem = MsgItem()
            // Message type 20 carries the JSON from initShareMsgContent. Each recipient gets its
            // own payload because the target id and session id differ.
            msgItem.msgType = 20
            msgItem.chatRoomType = 0
            msgItem.receiver = receiver
            msgItem.msgContent = initShareMsgContent(shareText!!, shareLink,receiver, true)
            messageService.sendMsg(initMsgTimeId(),msgItem)
        }
        groupList.forEach { group ->
            val msgItem = MsgItem()
            msgItem.msgType = 20
            msgItem.chatRoomType = 1
            msgItem.receiver = group
            msgItem.msgContent = initShareMsgContent(shareText!!, shareLink,group, false)
            messageService.sendMsg(initMsgTimeId(),msgItem)
        }
    }

    /**
     * Builds a nested share object (parameters inside sender info inside the message body inside
     * the envelope) and serialises it with Gson. The shared text is used for both the title and
     * the English title.
     */
    private fun initShareMsgContent(title: String,link: String, receiverId: String, isSingleChat: Boolean): String {
        val shareToMoaMsgParamInfo = ShareToMoaMsgParamInfo()
        shareToMoaMsgParamInfo.content_id = ""
        shareToMoaMsgParamInfo.space_id = ""
        shareToMoaMsgParamInfo.current_version = ""

        val shareToMoaSrcParam = ShareToMoaMsgParam()
        // Sender ids pass through constructSipAccountIfNeed, as recipient ids do, so both sides
        // use the same account form.
        shareToMoaSrcParam.share_id = SystemUtil.constructSipAccountIfNeed(AccountApiUtils.getCurrUserNo())
        shareToMoaSrcParam.share_name = AccountApiUtils.getCurrAccount()?.nameZn
        shareToMoaSrcParam.share_nameEn = AccountApiUtils.getCurrAccount()?.nameEn
        shareToMoaSrcParam.share_time = "${System.currentTimeMillis()}"
        shareToMoaSrcParam.share_source = getString(R.string.app_str_share_file_link)
        shareToMoaSrcParam.share_sourceEn = "link"
        shareToMoaSrcParam.share_param = shareToMoaMsgParamInfo

        val shareToMoaMsgContent = ShareToMoaMsgContent()
        shareToMoaMsgContent.msg_type = 1
        shareToMoaMsgContent.title = title
        shareToMoaMsgContent.titleEn = title
        shareToMoaMsgContent.link = link
        shareToMoaMsgContent.forward = 0
        shareToMoaMsgContent.service_id = "zte-icenter-extenal-share"
        shareToMoaMsgContent.src_param = shareToMoaSrcParam

        val shareToMoaMsg = ShareToMoaMsg()
        shareToMoaMsg.version = 1
        shareToMoaMsg.forward = 1
        shareToMoaMsg.msg_type = "1"
        // The isSingleChat flag selects "single" or "group"; callers pass true for users and false
        // for groups.
        shareToMoaMsg.target_type = if (isSingleChat) "single" else "group"
        shareToMoaMsg.target_id = SystemUtil.constructSipAccountIfNeed(receiverId)
        // This session id comes from a separate initMsgTimeId call, so it differs from the id
        // passed to sendMsg.
        shareToMoaMsg.session_id = initMsgTimeId()
        shareToMoaMsg.from_id = SystemUtil.constructSipAccountIfNeed(AccountApiUtils.getCurrUserNo())
        shareToMoaMsg.msg_body = shareToMoaMsgContent

        return Gson().toJson(shareToMoaMsg)
    }

    companion object{

        const val TAG = "ShareFileActivity"
        private const val CODE_CHOOSE_SHARE = 100
        /**
         * Minimum length of the shared text before the subject is used instead.
         */
        private const val MIN_LEN = 3
        private const val TYPE_TEXT = "text/plain"
        /**
         * Prefix match, so it covers every image subtype.
         */
        private const val TYPE_IMAGE = "image/"

    }

}
