/*
 * Inflates a search bar layout into itself and hands out its header, search box, hint and icon by
 * id lookup. Tagged actions join one container up to a count limit and are found again by tag.
 */
package cn.com.talletia.zui.widgets.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.com.talletia.zui.R

/**
 * 搜索栏
 */
class SearchTopBar @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(ctx, attrs, defStyleAttr) {

    init {
        // Passing true attaches the inflated views to this layout, so the getters below can find
        // them.
        LayoutInflater.from(context).inflate(R.layout.ui_view_search_topbar, this, true)
    }

    /**
     * header
     */
    fun getTopHeadView(): AppTopBarHead {
        return findViewById(R.id.uiSearchTopBarHead)
    }

    /**
     * 搜索框容器
     */
    fun getSearchView(): LinearLayout {
        return findViewById(R.id.uiSearchTopBarSearchView)
    }

    /**
     * 用于设置提示语
     */
    fun getSearchHintTextView(): TextView {
        return findViewById(R.id.uiSearchTopBarSearchHint)
    }

    /**
     * 此处可以返回，编辑框内的图标
     */
    fun getSearchIconView(): ImageView {
        return findViewById(R.id.uiSearchTopBarSearchIcon)
    }

    private var actionCountLimit = 4

    /**
     * 创建action，未达到数量上限时添加到容器中
     */
    fun buildAction(tag: String): IActionView {
        val action = UIActionView(context)
        action.tag = tag
        // Custom views count toward the limit. With limit 4 and 4 children, the action is still
        // returned but stays detached.
        if (findViewById<LinearLayout>(R.id.uiSearchTopBarActionContainer).childCount < actionCountLimit) {
            findViewById<LinearLayout>(R.id.uiSearchTopBarActionContainer).addView(action)
        }
        return action
    }

    fun addCustomAction(view: View, index: Int) {
        findViewById<LinearLayout>(R.id.uiSearchTopBarActionContainer)?.apply {
            // No limit check here, and the index must be within the container's current child
            // count.
            addView(view, index)
        }
    }

    fun setActionMaxCount(max: Int) {
        // Only affects later buildAction calls. Views already added stay.
        actionCountLimit = max
    }

    fun getActionView(tag: String): View? {
        // Returns null for actions that were never attached.
        return findViewWithTag(tag)

    }
}
