/*
 * Turns only the first scene into a flat list, with each category that has at least one app
 * becoming a header item followed by one item per app. Null or empty scenes or categories give an
 * empty list, and categories without apps are dropped along with their header.
 */
package cn.com.talletia.app.work.ui.mapper

import cn.com.talletia.app.work.domain.model.ZappScene
import cn.com.talletia.app.work.ui.model.App
import cn.com.talletia.app.work.ui.model.AppCategory
import cn.com.talletia.app.work.ui.model.AppListItem

/**
 * 将第一个场景的分类及应用映射为列表项
 */
object ZappViewModelMapper {
    fun mapScenesToListItem(scenes: List<ZappScene>?): List<AppListItem<*>> {
        if (scenes.isNullOrEmpty()) return ArrayList(0)
        val scene = scenes[0]
        val categories = scene.categories
        if (categories.isNullOrEmpty()) return ArrayList(0)
        val result: MutableList<AppListItem<*>> = ArrayList()
        for (category in categories) {
            val apps = category.apps
            if (apps.isNullOrEmpty()) continue
            result.add(AppCategory(category))
            for (app in apps) {
                result.add(App(app))
            }
        }
        return result
    }
}
