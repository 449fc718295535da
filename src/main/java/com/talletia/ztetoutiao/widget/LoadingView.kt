/*
 * Supplies the footer views that a BRVAH adapter shows while it loads more items. getRootView
 * inflates one layout that holds a child for each state. The base class calls the state getters
 * during binding to fetch the loading, complete, end and fail children from the holder. Each
 * getter recolors its child's text with loading_more_text_color before returning it. The loading
 * getter also hides the progress bar and sets the loading text, and the end getter sets the end
 * text.
 */
package com.talletia.ztetoutiao.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.get

import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.util.getItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talletia.ztetoutiao.R

class LoadingView : BaseLoadMoreView() {

    override fun getRootView(parent: ViewGroup): View {
        return parent.getItemView(R.layout.brvah_quick_view_load_more)
    }

    override fun getLoadingView(holder: BaseViewHolder): View {
        val view = holder.getView<View>(R.id.load_more_loading_view)
        val loadingProgress = view.findViewById<ProgressBar>(R.id.loading_progress)
        // The progress bar is hidden, so the loading state shows only its text, and the safe call
        // skips a layout that has no bar.
        loadingProgress?.apply {
            visibility = View.GONE
        }
        val loading_text = view.findViewById<TextView>(R.id.loading_text)
        loading_text?.apply {
            setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.loading_more_text_color
                )
            )
        }
        loading_text?.apply {
            text = context?.getText(R.string.zte_news_loading_more_text)
        }
        return view
    }

    /**
     * Inflates the same footer layout outside any RecyclerView; with no parent, layout params
     * declared on the layout's root are not applied.
     */
    fun getLoadingViewNormal(context: Context): View{
        return LayoutInflater.from(context).inflate(R.layout.brvah_quick_view_load_more, null)
    }

    override fun getLoadComplete(holder: BaseViewHolder): View {
        val view = holder.getView<FrameLayout>(R.id.load_more_load_complete_view)
        // Only the first child is recolored, and only when it is a TextView; an empty container or
        // a non-text first child is returned untouched.
        if (view.childCount > 0) {
            val textView = view[0]
            if (textView is TextView) {
                val loading_text_color = R.color.loading_more_text_color
                textView.setTextColor(ContextCompat.getColor(textView.context, loading_text_color))
            }
        }
        return view
    }

    override fun getLoadEndView(holder: BaseViewHolder): View {
        val view = holder.getView<ViewGroup>(R.id.load_more_load_end_view)
        if (view.childCount > 0) {
            val textView = view[0]
            if (textView is TextView) {
                val loading_text_color = R.color.loading_more_text_color
                textView.setTextColor(ContextCompat.getColor(textView.context, loading_text_color))
                textView.text = textView.context.getString(R.string.zte_news_has_load_end)
            }
        }
        return view
    }

    override fun getLoadFailView(holder: BaseViewHolder): View {
        val view = holder.getView<View>(R.id.load_more_load_fail_view)
        val tv_prompt = view?.findViewById<TextView>(R.id.tv_prompt)
        tv_prompt?.apply {
            setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.loading_more_text_color
                )
            )
        }
        return view
    }
}
