package cn.com.talletia.zui.widgets.view

/**
 * A screen with a drawer at its start edge.
 */
interface IDrawer {
    fun openLeftDrawer()

    fun closeLeftDrawer()

    fun isDrawerOpen(): Boolean
}
