/*
 * Sends a click on any search result row to the handler registered for its item type. A single
 * SparseArray maps each item type to a handler instance. It is filled on the first click after
 * start or after clear, and every later click only looks up the type. Handlers of type
 * SpaceItemClickHandler also receive the space id, while MultiItemHandler types get the shorter
 * argument list without it.
 */
package cn.com.talletia.app.ztesearch.utils.handler

import android.content.Context
import android.util.SparseArray
import cn.com.talletia.app.ztesearch.utils.CHAT_ITEM
import cn.com.talletia.app.ztesearch.utils.CHAT_MORE
import cn.com.talletia.app.ztesearch.utils.CONTACT_ITEM
import cn.com.talletia.app.ztesearch.utils.CONTACT_MORE
import cn.com.talletia.app.ztesearch.utils.CONTENT_ITEM
import cn.com.talletia.app.ztesearch.utils.CONTENT_MORE
import cn.com.talletia.app.ztesearch.utils.DOC_ITEM
import cn.com.talletia.app.ztesearch.utils.DOC_MORE
import cn.com.talletia.app.ztesearch.utils.ENTITY_ITEM
import cn.com.talletia.app.ztesearch.utils.GROUP_ITEM
import cn.com.talletia.app.ztesearch.utils.GROUP_MORE
import cn.com.talletia.app.ztesearch.utils.ICON_CHAT
import cn.com.talletia.app.ztesearch.utils.NEWS_HEADER
import cn.com.talletia.app.ztesearch.utils.NEWS_ITEM
import cn.com.talletia.app.ztesearch.utils.NEWS_MORE
import cn.com.talletia.app.ztesearch.utils.PUBACC_ITEM
import cn.com.talletia.app.ztesearch.utils.PUBACC_MORE
import cn.com.talletia.app.ztesearch.utils.RESULT_MORE
import cn.com.talletia.app.ztesearch.utils.SERVICE_ITEM
import cn.com.talletia.app.ztesearch.utils.SERVICE_MORE
import cn.com.talletia.app.ztesearch.utils.SPACE_ITEM
import cn.com.talletia.app.ztesearch.utils.SPACE_MORE
import cn.com.talletia.app.ztesearch.utils.SUPPORT_HEADER
import cn.com.talletia.app.ztesearch.utils.SUPPORT_ITEM
import cn.com.talletia.app.ztesearch.utils.SUPPORT_MORE
import com.chad.library.adapter.base.entity.MultiItemEntity
import me.yokeyword.fragmentation.SupportActivity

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
        // An empty map is taken as unbuilt, so the first click, and the first click after clear,
        // registers all handlers before dispatch.
        if (map.size() == 0) {
            init()
        }

        entity?.let {
            // SparseArray returns null for an unregistered type, which matches neither branch, so
            // such clicks are dropped. The SpaceItemClickHandler check comes first, so a handler
            // that is of both types takes the branch that gets spaceId.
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
     * Registers 25 item types. The ITEM, MORE and HEADER types of one category each get their own
     * instance of the same handler class; for example, CONTACT_ITEM and CONTACT_MORE get separate
     * ContactItemHandler objects. ICON_CHAT, RESULT_MORE and ENTITY_ITEM are registered alone.
     */
    private fun init() {
        map.put(CONTACT_ITEM, ContactItemHandler())
        map.put(CONTACT_MORE, ContactItemHandler())
        map.put(GROUP_ITEM, GroupInfoItemHandler())
        map.put(GROUP_MORE, GroupInfoItemHandler())
        map.put(PUBACC_ITEM, PubaccInfoItemHandler())
        map.put(PUBACC_MORE, PubaccInfoItemHandler())
        map.put(CONTENT_ITEM, ContentItemHandler())
        map.put(CONTENT_MORE, ContentItemHandler())
        map.put(DOC_ITEM, DocumentItemHandler())
        map.put(DOC_MORE, DocumentItemHandler())
        map.put(ICON_CHAT, ChatIconHandler())
        map.put(CHAT_ITEM, ChatInfoItemHandler())
        map.put(CHAT_MORE, ChatInfoItemHandler())
        map.put(RESULT_MORE, ResultMoreItemHandler())
        map.put(SERVICE_ITEM, ServiceItemHandler())
        map.put(SERVICE_MORE, ServiceItemHandler())
        map.put(NEWS_HEADER, NewsClickHandler())
        map.put(NEWS_ITEM, NewsClickHandler())
        map.put(NEWS_MORE, NewsClickHandler())
        map.put(SUPPORT_HEADER, SupportClickHandler())
        map.put(SUPPORT_ITEM, SupportClickHandler())
        map.put(SUPPORT_MORE, SupportClickHandler())
        map.put(SPACE_ITEM, SpaceClickHandler())
        map.put(SPACE_MORE, SpaceClickHandler())
        map.put(ENTITY_ITEM, EntityClickHandler())
    }

    /**
     * Drops every handler, along with any lazily resolved services they hold. The next handler
     * call rebuilds the map with fresh instances.
     */
    fun clear() {
        map.clear()
    }
}
