package cn.com.talletia.app.ztesearch.utils.handler

import android.content.Context
import android.util.SparseArray
import com.chad.library.adapter.base.entity.MultiItemEntity
import me.yokeyword.fragmentation.SupportActivity

/**
 * Routes a clicked search item to the handler registered for its item type.
 */
object MultiItemHandlerImpl {

    // item type -> click handler
    private val map = SparseArray<ItemClickHandler>()

    fun handler(
        isGlobal: Boolean = false,
        trackId: String,
        entity: MultiItemEntity?,
        spaceId: String,
        context: Context,
        keyword: String,
        position: Int,
        supportActivity: SupportActivity?
    ) {
        // The table is filled on the first call, and again after clear().
        if (map.size() == 0) {
            init()
        }

        entity?.let {
            // Item types with no entry give null, match neither branch, and the click is ignored.
            // Only SpaceItemClickHandler also receives spaceId.
            when (val handler = map[it.itemType]) {
                is SpaceItemClickHandler -> {
                    handler.handler(isGlobal, trackId, it, spaceId, context, keyword, position, supportActivity)
                }
                is MultiItemHandler -> {
                    handler.handler(isGlobal, trackId, it, context, keyword, position, supportActivity)
                }
            }
        }
    }

    /**
     * Paired types share a handler class but get separate instances. Each handler tells the types
     * apart by itemType itself.
     */
    private fun init() {
        map.put(2, ContactItemHandler())
        map.put(3, ContactItemHandler())
        map.put(14, GroupInfoItemHandler())
        map.put(15, GroupInfoItemHandler())
        map.put(20, PubaccInfoItemHandler())
        map.put(21, PubaccInfoItemHandler())
        map.put(5, ContentItemHandler())
        map.put(6, ContentItemHandler())
        map.put(8, DocumentItemHandler())
        map.put(9, DocumentItemHandler())
        map.put(22, ChatIconHandler())
        map.put(17, ChatInfoItemHandler())
        map.put(18, ChatInfoItemHandler())
        map.put(31, ResultMoreItemHandler())
        map.put(11, ServiceItemHandler())
        map.put(12, ServiceItemHandler())
        map.put(28, NewsClickHandler())
        map.put(29, NewsClickHandler())
        map.put(30, NewsClickHandler())
        map.put(25, SupportClickHandler())
        map.put(26, SupportClickHandler())
        map.put(27, SupportClickHandler())
        map.put(33, SpaceClickHandler())
        map.put(34, SpaceClickHandler())
        map.put(0, EntityClickHandler())
    }

    /**
     * The next handler() call rebuilds the table.
     */
    fun clear() {
        map.clear()
    }
}
