/*
 * Shows an empty-search placeholder by inflating a fixed layout into this ConstraintLayout and
 * letting callers set its icon, title and summary. Each setter looks up its child by id on every
 * call, so it relies on the layout that init inflates. The String and @StringRes overloads for
 * title and summary write to the same TextView.
 */
package com.example.ztefavorite.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.ztefavorite.R

/**
 * 收藏搜索无数据视图展示
 */
class FavoriteSearchEmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    init {

        // Passing this with attachToRoot true adds the inflated views as children of this layout,
        // so the setters' findViewById calls can find them.
        LayoutInflater.from(getContext())
            .inflate(
                R.layout.view_favorite_search_emty,
                this,
                true
            )
    }

    /**
     * 设置图标
     */
    fun setImage(@DrawableRes drawable: Int){
        // The safe call turns each setter into a no-op when its id is not in the inflated layout.
        findViewById<ImageView>(R.id.ivFavoriteEmptyIcon)?.setImageResource(drawable)
    }

    /**
     * 设置标题
     */
    fun setTitle(title: String?){
        findViewById<TextView>(R.id.tvFavoriteEmptyTitle)?.text = title
    }

    fun setTitle(@StringRes resId: Int) {
        findViewById<TextView>(R.id.tvFavoriteEmptyTitle)?.setText(resId)
    }



    /**
     * 设置提示
     */
    fun setSummary(title: String?){
        findViewById<TextView>(R.id.tvFavoriteEmptySummary)?.text = title
    }

    fun setSummary(@StringRes resId: Int) {
        findViewById<TextView>(R.id.tvFavoriteEmptySummary)?.setText(resId)
    }

    /**
     * 设置标题视图是否显示
     */
    fun setTitleVisibility(visibility: Int){
        // visibility takes View.VISIBLE, INVISIBLE or GONE.
        findViewById<TextView>(R.id.tvFavoriteEmptyTitle)?.visibility = visibility
    }

    /**
     * 设置提示视图是否显示
     */
    fun setSummaryVisibility(visibility: Int){
        findViewById<TextView>(R.id.tvFavoriteEmptySummary)?.visibility = visibility
    }

}
