/*
 * Opens the global search's "more" results screen for the current keyword on every click, ignoring
 * the entity, position, tracking id and activity passed in.
 */
package cn.com.talletia.app.ztesearch.utils.handler

import android.content.Context
import cn.com.talletia.app.ztesearch.view.more.GlobalSearchMoreActivity
import com.chad.library.adapter.base.entity.MultiItemEntity
import me.yokeyword.fragmentation.SupportActivity

class ResultMoreItemHandler:MultiItemHandler {
    override fun handler(
        isGlobal: Boolean,
        trackId: String,
        entity: MultiItemEntity?,
        context: Context,
        keyword: String,
        position: Int,
        supportActivity: SupportActivity?
    ) {
        GlobalSearchMoreActivity.actionStart(context,keyword)//打开更多
    }

}
