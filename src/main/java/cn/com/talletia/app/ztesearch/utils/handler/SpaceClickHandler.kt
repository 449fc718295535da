/*
 * Handles taps on space search results. A "more" row records a category search and opens the space
 * search screen with the keyword. A space row opens that space's detail through the space service
 * found by route path, then records the item click with its position, tracking id and global flag.
 */
package cn.com.talletia.app.ztesearch.utils.handler

import android.content.Context
import cn.com.talletia.app.ztesearch.bean.SpaceInfo
import cn.com.talletia.app.ztesearch.track.SearchTrackManager
import cn.com.talletia.app.ztesearch.track.bean.ItemType
import cn.com.talletia.app.ztesearch.utils.SPACE_ITEM
import cn.com.talletia.app.ztesearch.utils.SPACE_MORE
import cn.com.talletia.app.ztesearch.view.space.SpaceSearchActivity
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.space.SpaceInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.entity.MultiItemEntity
import me.yokeyword.fragmentation.SupportActivity

class SpaceClickHandler : MultiItemHandler {
    override fun handler(
        isGlobal: Boolean,
        trackId: String,
        entity: MultiItemEntity?,
        context: Context,
        keyword: String,
        position: Int,
        supportActivity: SupportActivity?
    ) {
        if (entity == null){
            return
        }
        // A null entity, or an item type other than the two space constants, does nothing.
        when (entity.itemType) {
            SPACE_MORE -> {
                SearchTrackManager.searchFromCateory(ItemType.SPACE)
                SpaceSearchActivity.actionStart(context,keyword)
            }
            SPACE_ITEM -> {
                val item = entity as SpaceInfo
                // The space service is looked up by route path on each click, and its class name
                // or "null" is logged before the cast.
                val service = ARouter.getInstance().build("/cn_com_talletia_space/spaceService").navigation()
                ZLogger.w(
                    "Router",
                    "[getRouterService]: /cn_com_talletia_space/spaceService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}"
                )
                val mSpaceService: SpaceInterface = service as SpaceInterface
                // A missing id is sent as an empty string, both to the detail call and in the
                // one-element sources list.
                mSpaceService.openSpaceDetail(context, item?.id ?: "")
                // Tracking runs only after openSpaceDetail returns, and it passes an empty string
                // in the slot before the sources list.
                SearchTrackManager.startTrackItemClick(
                    trackId,
                    item?.id,
                    position,
                    ItemType.SPACE,
                    isGlobal,
                    "",
                    listOf(item?.id ?: "")
                )
            }
        }
    }
}
