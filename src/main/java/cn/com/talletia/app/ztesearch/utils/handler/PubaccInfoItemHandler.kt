/*
 * Handles clicks on public account rows. An item opens a chat with that account through the
 * message service, named in the app's current language. The "more" row records a category search
 * and opens the public account search screen for the keyword. The message service is resolved
 * through ARouter on the first item click and kept for this handler instance.
 */
package cn.com.talletia.app.ztesearch.utils.handler

import android.content.Context
import cn.com.talletia.app.ztesearch.bean.PubaccInfo
import cn.com.talletia.app.ztesearch.track.SearchTrackManager
import cn.com.talletia.app.ztesearch.track.bean.ItemType
import cn.com.talletia.app.ztesearch.utils.PUBACC_ITEM
import cn.com.talletia.app.ztesearch.utils.PUBACC_MORE
import cn.com.talletia.app.ztesearch.view.pubacc.PubaccSearchActivity
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.message.IMessageInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.entity.MultiItemEntity
import me.yokeyword.fragmentation.SupportActivity

class PubaccInfoItemHandler : MultiItemHandler {

    /**
     * The hard cast throws on first use if the route does not resolve to IMessageInterface.
     */
    private val mMessageService: IMessageInterface by lazy {
        val service = ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation()
        ZLogger.w(
            "Router",
            "[getRouterService]: /cn_com_talletia_message/messageService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}"
        )
        service as IMessageInterface
    }

    override fun handler(
        isGlobal: Boolean,
        trackId: String,
        entity: MultiItemEntity?,
        context: Context,
        keyword: String,
        position: Int,
        supportActivity: SupportActivity?
    ) {
        if (entity != null) {
            when (entity.itemType) {
                PUBACC_ITEM -> {
                    entity as PubaccInfo
                    //获取语言
                    val name = if(Languages.isChinese()){
                        // The Chinese name is used when Languages.isChinese() is true, otherwise
                        // the English one. A null name in the chosen language becomes an empty
                        // string, with no fallback to the other language.
                        entity.pubAccName ?: ""
                    }else{
                        entity.pubAccNameEn ?: ""
                    }
                    if (mMessageService != null) {
                        // A missing account id is passed as an empty personUid.
                        mMessageService!!.gotoChat(
                            context,
                            personUid = entity.pubAccId ?: "",
                            conversationName = name,
                            type = 2,
                            extra = 0
                        )
                    }

                }
                PUBACC_MORE -> {
                    // The category search is recorded before the public account search screen
                    // opens.
                    SearchTrackManager.searchFromCateory(ItemType.OFFICAL)
                    PubaccSearchActivity.actionStart(context, keyword)
                }
            }
        }
    }
}
