/*
 * Wraps one ZappCategory as a header row whose type is always the category constant.
 */
package cn.com.talletia.app.work.ui.model

import cn.com.talletia.app.work.domain.model.ZappCategory
import java.io.Serializable

class AppCategory(private val category: ZappCategory) : AppListItem<ZappCategory>, Serializable {

    override val item get() = category

    override fun toString(): String {
        return "AppCategory{" +
                "category=" + category +
                '}'
    }

    override val type get() = AppListItem.TYPE_CATEGORY
}
