/*
 * Plain mutable holder for one top bar button, with every field starting at null, false or 0.
 */
package cn.com.talletia.app.space.entity.dataentity

/**
 * 顶部菜单按钮，本地按钮用 ivResourceId 作图标
 */
class SpaceTopBarBtn {
    var id: String? = null
    var name: String? = null
    var isLocal: Boolean = false
    var ivResourceId: Int = 0
    var usable: Int = 0
}
