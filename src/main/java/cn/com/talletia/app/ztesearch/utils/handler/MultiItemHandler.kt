package cn.com.talletia.app.ztesearch.utils.handler

import android.content.Context
import com.chad.library.adapter.base.entity.MultiItemEntity
import me.yokeyword.fragmentation.SupportActivity

/** What a tap on a result row does, by the row's item type. */
interface ItemClickHandler

/** A handler for rows whose action does not depend on the space the search ran in. */
interface MultiItemHandler : ItemClickHandler {
    fun handler(
        isGlobal: Boolean,
        trackId: String,
        entity: MultiItemEntity?,
        context: Context,
        keyword: String,
        position: Int,
        supportActivity: SupportActivity?
    )
}

/** A handler for rows that open the same kind of search inside the space [spaceId] (empty: everywhere). */
interface SpaceItemClickHandler : ItemClickHandler {
    fun handler(
        isGlobal: Boolean,
        trackId: String,
        entity: MultiItemEntity?,
        spaceId: String,
        context: Context,
        keyword: String,
        position: Int,
        supportActivity: SupportActivity?
    )
}
