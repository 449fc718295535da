/*
 * A reusable empty-state panel: construction inflates its own layout into itself, and callers then
 * set the icon, title and summary or hide the text lines. Each setter first looks its child up by
 * id and does nothing when the inflated layout has no such view, so setters may be called in any
 * order after construction.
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
import kotlinx.android.synthetic.main.view_favorite_empty.view.*

class FavoriteEmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    init {
        // Passing true as the attach flag makes the layout's children direct children of this
        // view, which is where the id lookups in the setters find them.
        LayoutInflater.from(context).inflate(R.layout.view_favorite_empty, this, true)
    }

    fun setImage(@DrawableRes drawable: Int) {
        if (findViewById<ImageView>(R.id.ivFavoriteEmptyIcon) != null)
            ivFavoriteEmptyIcon.setImageResource(drawable)
    }

    // A null title is passed straight to the TextView, which clears the shown text.
    fun setTitle(title: String?) {
        if (findViewById<TextView>(R.id.tvFavoriteEmptyTitle) != null)
            tvFavoriteEmptyTitle.text = title
    }

    fun setTitle(@StringRes resId: Int) {
        if (findViewById<TextView>(R.id.tvFavoriteEmptyTitle) != null)
            tvFavoriteEmptyTitle.setText(resId)
    }

    fun setSummary(title: String?) {
        if (findViewById<TextView>(R.id.tvFavoriteEmptySummary) != null)
            tvFavoriteEmptySummary.text = title
    }

    fun setSummary(@StringRes resId: Int) {
        if (findViewById<TextView>(R.id.tvFavoriteEmptySummary) != null)
            tvFavoriteEmptySummary.setText(resId)
    }

    // Takes a View visibility constant; View.GONE also releases the title's space in the layout.
    fun setTitleVisibility(visibility: Int) {
        if (findViewById<TextView>(R.id.tvFavoriteEmptyTitle) != null) tvFavoriteEmptyTitle.visibility =
            visibility
    }

    fun setSummaryVisibility(visibility: Int) {
        if (findViewById<TextView>(R.id.tvFavoriteEmptySummary) != null) tvFavoriteEmptySummary.visibility =
            visibility
    }
}
