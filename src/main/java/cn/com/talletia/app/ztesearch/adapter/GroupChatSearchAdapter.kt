/*
 * Binds group chat message search hits to rows: each non-null DetailMsg fills the sender name, the
 * message text with the search keyword highlighted, a formatted time and the sender's portrait.
 * The portrait comes from a message service that is looked up through ARouter once, on the first
 * bind that reaches it.
 */
package cn.com.talletia.app.ztesearch.adapter

import android.widget.ImageView
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.base.BaseCategoryAdapter
import cn.com.talletia.app.ztesearch.utils.StringUtils
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.message.IMessageInterface
import cn.com.talletia.router.message.bean.DetailMsg
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class GroupChatSearchAdapter (keyword : String): BaseCategoryAdapter<DetailMsg?>(keyword,R.layout.item_search_group_chat) {

    // Message service resolved through ARouter on first use
    private val messageService: IMessageInterface? by lazy {
        val service = ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation()
        // Logs the simple class name of what the route returned, or the text null, so a failed
        // lookup shows up in the log.
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_message/messageService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}")
        // A null result or a service of another type leaves messageService null.
        service as? IMessageInterface
    }

    override fun convertData(helper: BaseViewHolder, item: DetailMsg?) {
        if (item != null){
            helper.setText(R.id.tv_chat_name,item.sendName)
            // A missing keyword highlights against empty text, and a null context throws here.
            helper.setText(R.id.tv_chat_content, StringUtils.highLightWithText(item.msgContent,mKeywords?:"",context?:throw NullPointerException()))
            helper.setText(R.id.tv_chat_time, StringUtils.getFormateTime(item.msgTime))
            // While the service is null, the portrait view is not set.
            messageService?.fillGroupPortrait(context,item.sendUri,helper.getView<ImageView>(R.id.iv_chat_icon))
        }
    }
}
