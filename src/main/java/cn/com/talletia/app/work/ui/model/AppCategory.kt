package cn.com.talletia.app.work.ui.model

import cn.com.talletia.app.work.domain.model.ZappCategory
import java.io.Serializable

/**
 * Java serialization of this item succeeds only if category is Serializable too.
 */
class AppCategory(private val category: ZappCategory) : AppListItem<ZappCategory>, Serializable {

    override fun getItem() = category

    override fun toString(): String {
        return "AppCategory{" +
                "category=" + category +
                '}'
    }

    override fun getType() = AppListItem.TYPE_CATEGORY
}
