package cn.com.talletia.message

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.util.Linkify
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.router.message.FavoriteMsgObserver
import cn.com.talletia.router.message.IMessageInterface
import cn.com.talletia.router.message.IMessageSearchObserver
import cn.com.talletia.router.message.bean.ConvergedMsg
import cn.com.talletia.router.message.bean.DetailGroup
import cn.com.talletia.router.message.bean.DetailPubAccount
import cn.com.talletia.router.message.bean.EnterFavoriteMsgParam
import cn.com.talletia.router.message.bean.FavoriteAttachDownLoadParam
import cn.com.talletia.router.message.bean.FavoriteAttachDownLoadResponse
import cn.com.talletia.router.message.bean.GroupMemberInfo
import cn.com.talletia.router.message.bean.MessageLoginType
import cn.com.talletia.router.message.bean.MsgItem
import cn.com.talletia.router.message.bean.SessionPositionType

import com.alibaba.android.arouter.facade.annotation.Route
import com.squareup.otto.Dispatcher
import com.talletia.softda.DataCacheService
import com.talletia.softda.MainService
import com.talletia.softda.R
import com.talletia.softda.db.DatabaseService
import com.talletia.softda.im.bean.ImMessage
import com.talletia.softda.im.bean.ImUser
import com.talletia.softda.im.bean.LinkMessageContent
import com.talletia.softda.im.interf.ImUiInterface
import com.talletia.softda.login.LoginTask
import com.talletia.softda.moa.ChattingActivity
import com.talletia.softda.moa.ImageViewActivity
import com.talletia.softda.moa.SysSettingMsgActivity
import com.talletia.softda.moa.main.event.DoubleClickEvent
import com.talletia.softda.moa.main.event.NewContactEvent
import com.talletia.softda.moa.pubaccount.activity.PubAccMsgActivity
import com.talletia.softda.moa.pubaccount.util.PublicAccountUtil
import com.talletia.softda.receiver.NetWorkConstant
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil
import com.talletia.softda.util.AvailableGroupUtil
import com.talletia.softda.util.FaceParser
import com.talletia.softda.util.ImUtil
import com.talletia.softda.util.SystemUtil
import com.talletia.softda.util.UcsUser
import com.talletia.softda.util.avatar.PortraitUtil

import me.yokeyword.fragmentation.ISupportFragment

import org.json.JSONObject

import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * The message service (route /cn_com_talletia_message/messageService): the program's own IM, the
 * moa chat on the IM engine, as the other parts reach it. Its home tabs show the IM's chats and
 * contacts pages; it signs the IM in as the account that signed in (LoginTask through MainService,
 * as the IM's sign-in screen does); chats open the IM's chat screen and texts go through its IM
 * layer; the message search answers from the IM's store (messages, groups, public accounts) through
 * the search observer, on the main thread, an empty list when nothing matched; favourites' pictures
 * show in the IM's picture viewer and their attachments are downloaded here.
 */
@Route(path = "/cn_com_talletia_message/messageService")
class MessageService : IMessageInterface {

    private val main = Handler(Looper.getMainLooper())

    @Volatile
    private var searchObserver: IMessageSearchObserver? = null

    @Volatile
    private var favoriteObserver: FavoriteMsgObserver? = null

    /** The IM sign-in under way, held as a screen holds its task: the handler of its answer holds it weakly only. */
    private var signingIn: LoginTask? = null

    private val downloads = Executors.newSingleThreadExecutor { r ->
        Thread(r, "favorite-attach").apply { isDaemon = true }
    }

    override fun init(context: Context?) {
    }

    override fun onDestroy() {
    }

    // ---------------------------------------------------------------- home tabs

    override fun getMessageMainFragment(index: Int): ISupportFragment = MessageTabFragment.newInstance(index, false)

    override fun getContactMainFragment(index: Int): ISupportFragment = MessageTabFragment.newInstance(index, true)

    /** The contacts tab shows the friend requests still waiting, as its badge. */
    override fun selectContactFragment() {
        Dispatcher.get().post(NewContactEvent(MainService.newFriends.size))
    }

    /** A double tap on the messages tab: the chats page moves on as on the IM home's own chats tab. */
    override fun positionSession(type: SessionPositionType) {
        Dispatcher.get().post(DoubleClickEvent(0))
    }

    // ---------------------------------------------------------------- sign-in

    override val messageIsReady: Boolean
        get() = NetWorkConstant.loginFlag == NetWorkConstant.HAS_LOGIN

    /**
     * Signs the IM in as the account that signed in, with its password; nothing when the IM is
     * signed in (or signing in) as that account already. Another account's session is ended first.
     */
    override fun messageLogin(loginType: MessageLoginType) {
        val account = AccountApiUtils.getCurrUserNo(true)
        val password = AccountApiUtils.getEncPassword()?.let { AccountApiUtils.decrypt(it) }
        if (account.isNullOrEmpty() || password.isNullOrEmpty()) return
        val current = MainService.getUcsUser()?.account?.let { SystemUtil.getAccountFromUri(it) }
        val flag = NetWorkConstant.loginFlag
        if (current == account && (flag == NetWorkConstant.HAS_LOGIN || flag == NetWorkConstant.IN_LOGIN)) return
        if (!current.isNullOrEmpty() && current != account) MainService.exit(false)
        MainService.setUcsUser(UcsUser().also {
            it.account = account
            it.password = password
            it.deviceId = null
        })
        MainService.isManualLogin = loginType == MessageLoginType.MESSAGE_LOGIN_MANUAL
        NetWorkConstant.loginFlag = NetWorkConstant.NOT_LOGIN
        signingIn = LoginTask(MainService.appContext).also { it.execute() }
    }

    // ---------------------------------------------------------------- chats

    override fun chatTo(context: Context, id: String, name: String) {
        val uri = SystemUtil.constructSipAccountIfNeed(id)
        // the chat names the person as the caller knows them, until the IM knows them itself
        if (name.isNotEmpty() && SystemUtil.getFixedName("", uri).isEmpty()) {
            MainService.imStrangeUserMap[uri] = ImUser().also {
                it.uri = uri
                it.displayName = name
                it.realName = name
            }
        }
        startChat(context, uri, 0)
    }

    /** [type] 0 a person, 1 a group (their chat screen), 2 a public account (its messages). */
    override fun gotoChat(context: Context, personUid: String, conversationName: String, type: Int, extra: Int) {
        if (type == 2) {
            start(context, Intent(context, PubAccMsgActivity::class.java).putExtra("pubAccId", personUid))
        } else {
            startChat(context, SystemUtil.constructSipAccountIfNeed(personUid), type)
        }
    }

    private fun startChat(context: Context, uri: String, chatType: Int) {
        start(context, Intent(context, ChattingActivity::class.java)
            .putExtra("DialogueURI", uri)
            .putExtra("ChatType", chatType))
    }

    private fun start(context: Context, intent: Intent) {
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    override fun fillGroupPortrait(context: Context, uri: String?, view: ImageView) {
        if (GroupModuleNameUtil.isMoaGroup(uri)) {
            view.setImageResource(R.drawable.space_icon_public_group)
        } else {
            PortraitUtil.fillIcenterPortrait(context, uri, view)
        }
    }

    /**
     * Sends [msgItem] as the chat screen sends (and stores) the user's messages: a text (type 1), a
     * picture file (3) or a link (20); [reqId] is the message's id.
     */
    override fun sendMsg(reqId: String, msgItem: MsgItem) {
        val receiver = msgItem.receiver ?: return
        val uri = SystemUtil.constructSipAccountIfNeed(receiver)
        val chatType = if (msgItem.chatRoomType == 1) 1 else 0
        val me = MainService.getLoginUserUri()
        val message = ImMessage().also {
            it.messageId = reqId
            it.loginUserUri = me
            it.senderUri = if (chatType == 1) me else uri
            it.chatRoomUri = if (chatType == 1) uri else null
            it.content = msgItem.msgContent ?: ""
            it.displayName = MainService.getDisplayName()
            it.type = 1
            it.readState = 1
            it.fileState = ImMessage.STATE_SENDING
            it.msgTime = ImUtil.getMsgTime(chatType, uri)
            it.showTime = ImUtil.getShowTime(chatType, 1, uri, it.msgTime)
        }
        val sent = when (msgItem.msgType) {
            3 -> {
                message.messageType = 1
                message.filePath = message.content
                ImUiInterface.sendAttachMessage(if (chatType == 1) 35L else 42L, message.filePath, "image/x-jpg", "", uri, reqId)
            }
            20 -> {
                message.messageType = 22
                message.content = linkOf(message.content)
                ImUiInterface.sendMessage(50, 2, message.content, message.msgTime, uri, reqId, "szTMSubject", 1)
            }
            else -> {
                message.messageType = 0
                ImUiInterface.sendMessage(1, 2, message.content, message.msgTime, uri, reqId, "szTMSubject", 1)
            }
        }
        ImUtil.insertMessage(message)
        if (!sent) MainService.onSendMessageFailed(reqId)
    }

    /** A shared link (the share screen's message, JSON) as the chat's link message (LinkMessageContent's form). */
    private fun linkOf(share: String): String = runCatching {
        val body = JSONObject(share).getJSONObject("msg_body")
        LinkMessageContent().also {
            it.title = body.optString("title")
            it.linkUrl = body.optString("link")
            it.appName = body.optJSONObject("src_param")?.optString("share_source")
            it.forward = body.optInt("forward")
        }.formatForXml()
    }.getOrDefault(share)

    // ---------------------------------------------------------------- search

    override fun setMessageSearchObserver(observer: IMessageSearchObserver?) {
        searchObserver = observer
    }

    /** Tells the observer of the time of the answer (the one of the search it was asked by, or none). */
    private fun answer(tell: (IMessageSearchObserver) -> Unit) {
        main.post { searchObserver?.let(tell) }
    }

    /** The user's stored texts that hold [keyword], newest first. */
    private fun textHits(keyword: String): List<ImMessage> = runCatching {
        val like = "%" + keyword.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%"
        DatabaseService.queryChatMessages("userUri=? and messageType=0 and content like ? escape '\\'",
            arrayOf(MainService.getLoginUserUri(), like), 0, -1)
    }.getOrDefault(emptyList())

    private fun chatOf(message: ImMessage): String =
        (if (message.chatRoomUri.isNullOrEmpty()) message.senderUri else message.chatRoomUri) ?: ""

    private fun groupName(uri: String): String {
        val unnamed = MainService.appContext?.getString(R.string.group_chat) ?: ""
        return DataCacheService.getGroupInfo(uri)?.getGroupName(unnamed) ?: unnamed
    }

    /** The chat [uri] with its [hits], newest first: how many, and the newest. */
    private fun converged(uri: String, hits: List<ImMessage>) = ConvergedMsg().apply {
        val group = !hits[0].chatRoomUri.isNullOrEmpty()
        chatType = if (group) 1 else 0
        chatUri = uri
        chatSessionName = if (group) groupName(uri) else SystemUtil.getDisplayName("", uri)
        queryHitNum = hits.size
        lastMsgRowId = hits[0].mid
        lastMsgId = hits[0].messageId
        lastMsgContent = hits[0].content
    }

    private fun <T> List<T>.upTo(count: Int) = if (count > 0) take(count) else this

    /** The chats whose texts hold [keyword], the one with the newest hit first; at most [count] (0: all). */
    override fun searchConvergedMsg(reqId: String, keyword: String, count: Int): Boolean {
        val result = textHits(keyword).groupBy(::chatOf).map { (uri, hits) -> converged(uri, hits) }.upTo(count)
        answer { it.onSearchConvergedMsg(reqId, result) }
        return true
    }

    /** Each text of the chat [chatUri] that holds [keyword], newest first. */
    override fun searchDetailMsg(reqId: String, chatUri: String, keyword: String): Boolean {
        val result = textHits(keyword).filter { chatOf(it) == chatUri }.map { converged(chatUri, listOf(it)) }
        answer { it.onSearchDetailMsg(reqId, chatUri, result) }
        return true
    }

    /** The user's group chats whose name, or a member's name or number, holds [keyword]. */
    override fun searchGroup(reqId: String, keyword: String, count: Int): Boolean {
        val groups = runCatching { AvailableGroupUtil.getGroupList(MainService.getLoginUserUri()) }.getOrNull().orEmpty()
        val result = groups.mapNotNull { group ->
            val name = groupName(group.groupUri)
            val known = DataCacheService.getPublicGroupMemberInfo(group.groupUri)
            val members = known?.let { synchronized(it) { it.toList() } }.orEmpty().map { member ->
                GroupMemberInfo().apply {
                    memberId = SystemUtil.getAccountFromUri(member.userUri)
                    memberName = SystemUtil.getDisplayName(member.displayName, member.userUri)
                }
            }
            val hitMembers = members.filter {
                it.memberName.contains(keyword, true) || it.memberId.contains(keyword, true)
            }
            val nameHit = name.contains(keyword, true)
            if (!nameHit && hitMembers.isEmpty()) return@mapNotNull null
            DetailGroup().apply {
                groupName = name
                groupUri = group.groupUri
                isHitGroupMember = !nameHit
                groupMemberList = hitMembers
            }
        }.upTo(count)
        answer { it.onSearchGroupChat(reqId, result) }
        return true
    }

    /** The public accounts the user follows whose name (Chinese, English or pinyin) holds [keyword]. */
    override fun searchPubAccounts(reqId: String, keyword: String, count: Int): Boolean {
        val accounts = runCatching { PublicAccountUtil.queryMyPubAccList() }.getOrNull().orEmpty()
        val result = accounts.filter { account ->
            listOf(account.pubAccName, account.pubAccNameEn, account.pinyinName).any { it?.contains(keyword, true) == true }
        }.map { account ->
            DetailPubAccount().apply {
                pubAccId = account.pubAccId
                pubAccName = account.pubAccName
                pubAccNameEn = account.pubAccNameEn
                pubAccLogoUrl = account.pubAccPortraitURI
            }
        }.upTo(count)
        answer { it.onSearchPubAccount(reqId, result) }
        return true
    }

    // ---------------------------------------------------------------- settings

    /** The IM translates no messages. */
    override val translateEnable: Boolean
        get() = false

    override fun isFirstEnterTranslateSetting(): Boolean = false

    override fun gotoMessageSetting(activity: Activity) {
        activity.startActivity(Intent(activity, SysSettingMsgActivity::class.java))
    }

    // ---------------------------------------------------------------- favourites

    override fun setFavoriteMsgObserver(observer: FavoriteMsgObserver?) {
        favoriteObserver = observer
    }

    /**
     * A favourite's picture (openType 1: its original when downloaded, else its large picture)
     * in the IM's picture viewer; its video (2, once downloaded) in the device's video player; a
     * merged favourite's messages (3) in their list.
     */
    override fun enterFavoriteMsg(param: EnterFavoriteMsgParam) {
        val context = MainService.appContext ?: return
        val origin = param.originPath?.takeIf { File(it).isFile }
        val intent = when (param.openType) {
            1 -> {
                val path = origin ?: param.bigPath ?: return
                val picture = ImMessage().also {
                    it.messageId = param.favoriteId
                    it.messageType = 1
                    it.filePath = path
                }
                Intent(context, ImageViewActivity::class.java)
                    .putExtra("ImMessage", picture)
                    .putExtra("forward", true)
                    .putExtra("path", path)
            }
            3 -> Intent(context, MergedFavoriteActivity::class.java).putExtra("favorite", param.content)
                .putExtra("favoriteId", param.favoriteId)
            2 -> Intent(Intent.ACTION_VIEW)
                .setDataAndType(FileProvider.getUriForFile(context, context.packageName + ".WorkFileProvider",
                    File(origin ?: return)), "video/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            else -> return
        }
        start(context, intent)
    }

    /** Downloads the attachment to the file the caller names and tells the favourites' observer how it went. */
    override fun downLoadFavoriteMsgAttach(param: FavoriteAttachDownLoadParam) {
        downloads.execute {
            val file = File(param.savePath, param.fileName)
            val ok = download(param.url, file)
            val response = FavoriteAttachDownLoadResponse(param.reqId, param.favoriteId, ok, if (ok) file.path else null)
            main.post { favoriteObserver?.onDownLoadFavoriteMsgAttachNotify(response) }
        }
    }

    /** Writes [url] to [file] through a temporary file, so a failed download leaves no file. */
    private fun download(url: String?, file: File): Boolean {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) return false
        val part = File(file.path + ".part")
        var connection: HttpURLConnection? = null
        return try {
            val dir = file.parentFile
            if (dir != null && !dir.exists() && !dir.mkdirs()) return false
            connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = 15000
            connection.readTimeout = 30000
            if (connection.responseCode != HttpURLConnection.HTTP_OK) return false
            connection.inputStream.use { input -> part.outputStream().use { input.copyTo(it) } }
            part.renameTo(file)
        } catch (e: Exception) {
            false
        } finally {
            part.delete()
            connection?.disconnect()
        }
    }

    /** [content] with the IM's emotions, its links clickable and [keywords] marked as the chats page marks them. */
    override fun parseEmotionUrlClick(context: Context?, content: String?, keywords: Array<String>): SpannableStringBuilder {
        val text = FaceParser.parseFaceText(content, context, " ")
        Linkify.addLinks(text, Linkify.WEB_URLS)
        val color = (context ?: MainService.appContext)?.let { ContextCompat.getColor(it, R.color.chat_item_mark) } ?: return text
        val lower = text.toString().lowercase()
        for (keyword in keywords) {
            val key = keyword.trim().lowercase()
            if (key.isEmpty()) continue
            var at = lower.indexOf(key)
            while (at >= 0) {
                text.setSpan(ForegroundColorSpan(color), at, at + key.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                at = lower.indexOf(key, at + key.length)
            }
        }
        return text
    }
}
