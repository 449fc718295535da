/*
 * Plain holder for one badge or avatar frame: id, name, icon address and what tapping it opens;
 * every field is nullable and starts as null.
 */
package cn.com.talletia.app.zteaccount.decoration

/**
 * 勋章或头像框：图标与点击后打开的应用页面
 */
class DecorationInfo {
    var id: String? = null
    var name: String? = null
    var iconUrl: String? = null
    var openViewInfo: OpenViewInfo? = null

    /** 点击勋章打开的应用与传给它的参数（如 level） */
    class OpenViewInfo {
        var appInfo: PersonZappInfoDetail? = null
        var param: Map<String, String>? = null
    }
}
