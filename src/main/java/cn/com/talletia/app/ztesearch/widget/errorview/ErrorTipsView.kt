/*
 * Shows an error message and turns a tap anywhere on the view into a reload request. The
 * constructor inflates layout_error_view and registers the click handler. Callers then supply the
 * message through setText and the callback through setOnReloadListener.
 */
package cn.com.talletia.app.ztesearch.widget.errorview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.com.talletia.app.ztesearch.R

/**
 * 错误提示View
 */
class ErrorTipsView @JvmOverloads constructor(context: Context,
                                              attrs: AttributeSet? = null,
                                              defStyle: Int = 0) :
        LinearLayout(context, attrs, defStyle) {

    /** 提示文本 */
    private lateinit var mTextView: TextView

    /** 重新加载点击事件监听 */
    private var mOnReloadListener: OnReloadListener? = null

    init {
        val inflate = LayoutInflater.from(getContext())
        inflate.inflate(R.layout.layout_error_view, this, true)
        mTextView = findViewById(R.id.tv_error)

        /**
         * 点击事件监听
         */
        setOnClickListener(object : View.OnClickListener {

            // The listener is read when the tap happens, so it can be set after construction. A
            // tap before any listener is set does nothing.
            override fun onClick(v: View?) {
                mOnReloadListener?.onReload()
            }
        })
    }

    /**
     * A null text is ignored and leaves the previous message showing.
     */
    fun setText(text: String?){
        text?.let {
            mTextView.text = text
        }
    }

    fun setOnReloadListener(onReloadListener: OnReloadListener){
        this.mOnReloadListener = onReloadListener
    }

    /**
     * 重新加载按键监听事件
     */
    interface OnReloadListener{
        /**
         * Called each time the view is tapped while a listener is set.
         */
        fun onReload()
    }
}
