/*
 * One service bar entry with a name in two languages, where the displayed one follows the app
 * language.
 */
package cn.com.talletia.app.space.entity.netentity

import cn.com.talletia.framework.data.utils.Languages

/**
 * 空间详情页的服务栏
 */
class SpaceServiceBarInfo {
    var id: String? = null
    var name: String? = null
    var nameEn: String? = null
    var icon: String? = null

    /**
     * With English active and nameEn "Docs", the result is "Docs". If nameEn is null or empty, or
     * the language is not English, name is returned, and it may be null.
     */
    val localizedName: String?
        get() = if (Languages.isEnglish() && !nameEn.isNullOrEmpty()) nameEn else name
}
