/*
 * Provides the chat record search category. A file-private lambda resolves the message service
 * through the router. ChatMsgSearchFragment plugs chat strings, a ChatSearchAdapter on the
 * keywords and an application-wide ChatSearchViewModel into the shared category search fragment.
 * Tapping a result passes the chat's uri, session name, type and last message row id to the
 * resolved service's gotoChat.
 */
package cn.com.talletia.app.ztesearch.view.chat

import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.message.IMessageInterface

import com.alibaba.android.arouter.launcher.ARouter

/**
 * Nothing is cached: each call makes a new route lookup and writes a new log line, so each tap
 * resolves the service again.
 */
private val ChatSearchMessageService: () -> IMessageInterface = {
    val service = ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation()
    ZLogger.w(
        "Router",
        "[getRouterService]: /cn_com_talletia_message/messageService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}"
    )
    service as IMessageInterface
}

/** Chat record search results; a tap opens the conversation. */
class ChatMsgSearchFragment : cn.com.talletia.app.ztesearch.base.CategorySearchBaseFragment<cn.com.talletia.app.ztesearch.bean.ChatInfo?, cn.com.talletia.app.ztesearch.viewmodel.ChatSearchViewModel>() {

    override fun getHeaderTitleRes(): Int = cn.com.talletia.app.ztesearch.R.string.category_chat

    override fun getSearchHintRes(): Int = cn.com.talletia.app.ztesearch.R.string.search_chat_hint

    override fun getAdapter(): cn.com.talletia.app.ztesearch.base.BaseCategoryAdapter<cn.com.talletia.app.ztesearch.bean.ChatInfo?>? =
        cn.com.talletia.app.ztesearch.adapter.ChatSearchAdapter(mKeywords)

    override fun createViewModel(): cn.com.talletia.app.ztesearch.viewmodel.ChatSearchViewModel =
        androidx.lifecycle.ViewModelProvider(this, androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.getInstance(cn.com.talletia.app.base.ui.BaseApp.instance))
            .get(cn.com.talletia.app.ztesearch.viewmodel.ChatSearchViewModel::class.java)

    override fun initListener() {
        super.initListener()
        mAdapter?.setOnItemClickListener { adapter, _, position ->
            val chat = adapter.data[position] as cn.com.talletia.app.ztesearch.bean.ChatInfo
            // Null fields become an empty string or zero before they reach gotoChat.
            ChatSearchMessageService().gotoChat(requireContext(), chat.chaturi ?: "", chat.chatSessionName ?: "", chat.chatType ?: 0, chat.lastMsgRowId ?: 0)
        }
    }

    companion object {
        /**
         * The keyword goes into the arguments bundle under the same extra_keywords key that the
         * activities put in their intents.
         */
        fun newInstance(keyword: String?) = ChatMsgSearchFragment().apply {
            arguments = android.os.Bundle().apply { putString("extra_keywords", keyword) }
        }
    }
}
