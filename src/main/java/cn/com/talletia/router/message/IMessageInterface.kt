package cn.com.talletia.router.message

import android.app.Activity
import android.content.Context
import android.text.SpannableStringBuilder
import android.widget.ImageView

import cn.com.talletia.framework.base.IBaseServiceInterface
import cn.com.talletia.router.message.bean.EnterFavoriteMsgParam
import cn.com.talletia.router.message.bean.FavoriteAttachDownLoadParam
import cn.com.talletia.router.message.bean.MessageLoginType
import cn.com.talletia.router.message.bean.MsgItem
import cn.com.talletia.router.message.bean.SessionPositionType

import me.yokeyword.fragmentation.ISupportFragment

/**
 * The message service ("/cn_com_talletia_message/messageService"): chats, the message and contact
 * home tabs, message search, sending and the favourites' messages.
 */
interface IMessageInterface : IBaseServiceInterface {
    /** Opens the single chat with the person [id]. */
    fun chatTo(context: Context, id: String, name: String)

    /** Opens the conversation [personUid] ([type]: 0 single, 1 group), at message row [extra]. */
    fun gotoChat(context: Context, personUid: String, conversationName: String, type: Int, extra: Int)

    /** Shows the portrait of the group [uri] in [view]. */
    fun fillGroupPortrait(context: Context, uri: String?, view: ImageView)

    fun setMessageSearchObserver(observer: IMessageSearchObserver?)

    /** The search methods answer through the observer, under [reqId]; false: not started. */
    fun searchConvergedMsg(reqId: String, keyword: String, count: Int): Boolean

    fun searchDetailMsg(reqId: String, chatUri: String, keyword: String): Boolean

    fun searchGroup(reqId: String, keyword: String, count: Int): Boolean

    fun searchPubAccounts(reqId: String, keyword: String, count: Int): Boolean

    /** Whether messages can be translated. */
    val translateEnable: Boolean

    fun isFirstEnterTranslateSetting(): Boolean

    fun gotoMessageSetting(activity: Activity)

    /** Whether the message service has signed in and can be used. */
    val messageIsReady: Boolean

    /** Signs the message service in after the account did. */
    fun messageLogin(loginType: MessageLoginType)

    /** The message list, as the home tab at [index]. */
    fun getMessageMainFragment(index: Int): ISupportFragment

    /** The contacts, as the home tab at [index]. */
    fun getContactMainFragment(index: Int): ISupportFragment

    /** The contacts tab was selected. */
    fun selectContactFragment()

    /** Moves the message list to the session [type] asks for. */
    fun positionSession(type: SessionPositionType)

    /** Sends [msgItem]; [reqId] identifies the request. */
    fun sendMsg(reqId: String, msgItem: MsgItem)

    /** Opens a favourite message (its image or video). */
    fun enterFavoriteMsg(param: EnterFavoriteMsgParam)

    /** Downloads a favourite message's attachment; the result goes to the favourites' observer. */
    fun downLoadFavoriteMsgAttach(param: FavoriteAttachDownLoadParam)

    fun setFavoriteMsgObserver(observer: FavoriteMsgObserver?)

    /** [content] with its emotions as images, links made clickable and [keywords] marked. */
    fun parseEmotionUrlClick(context: Context?, content: String?, keywords: Array<String>): SpannableStringBuilder
}
