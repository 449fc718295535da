/*
 * Server category with its names and its apps in rows, which may be null.
 */
package cn.com.talletia.app.work.data.cloudapi.entity.zapp

/**
 * 服务器下发的应用分类
 */
class CategoryInfo {
    var id: String? = null
    var chName: String? = null
    var enName: String? = null
    var rows: MutableList<ZappInfo>? = null
}
