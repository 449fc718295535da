package com.talletia.softda.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * The mail tab: a tab that opens the mail app, and while that app downloads shows the download
 * progress over its icon.
 */
class ZmailTabItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AlphaTabView(context, attrs) {

    private val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)

    init {
        progressBar.max = 100
        progressBar.visibility = View.GONE
        iconBox.addView(progressBar, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
    }

    fun isShowingProgress(): Boolean = progressBar.visibility == View.VISIBLE

    /** The download started, its size not known yet. */
    fun showLoading() {
        progressBar.isIndeterminate = true
        progressBar.visibility = View.VISIBLE
    }

    /** [progress] of the download done, 0 to 1. */
    fun showProgress(progress: Float) {
        progressBar.isIndeterminate = false
        progressBar.progress = (progress * 100).toInt()
        progressBar.visibility = View.VISIBLE
    }

    fun hideProgress() {
        progressBar.visibility = View.GONE
    }
}
