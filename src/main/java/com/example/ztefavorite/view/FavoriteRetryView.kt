/*
 * A reusable retry panel. Construction inflates its layout into itself, and callers then set the
 * icon, title, summary and button text, hide the text lines, and attach a click handler to the
 * retry button. Each method first looks its child up by id and does nothing when the inflated
 * layout has no such view, so calls may come in any order after construction.
 */
package com.example.ztefavorite.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.ztefavorite.R
import kotlinx.android.synthetic.main.view_favorite_retry.view.*

class FavoriteRetryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    init {
        // With the attach flag set to true, the layout's children sit directly inside this view,
        // where the id lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.view_favorite_retry, this, true)
    }


    fun setImage(@DrawableRes drawable: Int) {
        if (findViewById<ImageView>(R.id.ivFavoriteRetryIcon) != null)
            ivFavoriteRetryIcon.setImageResource(drawable)
    }

    fun setTitle(title: String?) {
        if (findViewById<TextView>(R.id.tvFavoriteRetryTitle) != null)
            tvFavoriteRetryTitle.text = title
    }

    fun setTitle(@StringRes resId: Int) {
        if (findViewById<TextView>(R.id.tvFavoriteRetryTitle) != null)
            tvFavoriteRetryTitle.setText(resId)
    }

    // A null summary clears the shown text.
    fun setSummary(title: String?) {
        if (findViewById<TextView>(R.id.tvFavoriteRetrySummary) != null)
            tvFavoriteRetrySummary.text = title
    }

    fun setSummary(@StringRes resId: Int) {
        if (findViewById<TextView>(R.id.tvFavoriteRetrySummary) != null)
            tvFavoriteRetrySummary.setText(resId)
    }

    // The retry button is looked up as a TextView, so these overloads change only its label.
    fun setRetryBtnText(title: String?) {
        if (findViewById<TextView>(R.id.tvFavoriteRetryBtn) != null)
            tvFavoriteRetryBtn.text = title
    }

    fun setRetryBtnText(@StringRes resId: Int) {
        if (findViewById<TextView>(R.id.tvFavoriteRetryBtn) != null)
            tvFavoriteRetryBtn.setText(resId)
    }

    fun setTitleVisibility(visibility: Int) {
        if (findViewById<TextView>(R.id.tvFavoriteRetryTitle) != null)
            tvFavoriteRetryTitle.visibility = visibility
    }

    fun setSummaryVisibility(visibility: Int) {
        if (findViewById<TextView>(R.id.tvFavoriteRetrySummary) != null)
            tvFavoriteRetrySummary.visibility = visibility
    }

    // A null listener is ignored rather than clearing one set earlier, so calling this with null
    // leaves the previous handler in place. Setting a listener also makes the button clickable.
    fun setOnRetryClickListener(clickListener: View.OnClickListener?) {
        if (findViewById<TextView>(R.id.tvFavoriteRetryBtn) != null && clickListener != null)
            tvFavoriteRetryBtn.setOnClickListener(clickListener)
    }
}
