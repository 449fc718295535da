package cn.com.talletia.router.message

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * The message module's service (ARouter: /cn_com_talletia_message/messageService): opens chats, draws group
 * portraits and searches the local messages.
 * A search answers through the observer set with [setMessageSearchObserver], under the request id
 * it was given; the search calls return false when no search was started.
 */
interface IMessageInterface : IProvider {
    fun chatTo(context: Context, id: String, name: String)
    fun gotoChat(context: Context, personUid: String, conversationName: String, type: Int, extra: Int)
    fun fillGroupPortrait(context: Context, uri: String?, view: ImageView)
    fun setMessageSearchObserver(observer: IMessageSearchObserver?)
    fun searchConvergedMsg(reqId: String, keyword: String, count: Int): Boolean
    fun searchDetailMsg(reqId: String, chatUri: String, keyword: String): Boolean
    fun searchGroup(reqId: String, keyword: String, count: Int): Boolean
    fun searchPubAccounts(reqId: String, keyword: String, count: Int): Boolean

    /** Whether message translation is on. */
    val translateEnable: Boolean

    /** True until the user has opened the translation setting once. */
    fun isFirstEnterTranslateSetting(): Boolean

    /** Opens the message notification settings. */
    fun gotoMessageSetting(activity: Activity)
}
