/*
 * Inflates the reload-on-error layout into this LinearLayout and wires its reload button. A click
 * goes to the hosting context when that context implements OnReloadListener; otherwise it goes to
 * the listener stored by setOnReloadListener.
 */
package cn.com.talletia.app.ztesearch.widget.httperror

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import cn.com.talletia.app.ztesearch.R

/**
 * 网络请求错误页面控件.
 * 用于展示用户网络请求过程出现错误时所展示.
 */
class HttpErrorView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attr, defStyle) {

    private var mOnReloadListener: OnReloadListener? = null

    init {
        LayoutInflater.from(this.context).inflate(R.layout.layout_http_error, this, true)

        // The context check comes first, so while the context implements the interface a listener
        // set here is never called. If neither applies, the click does nothing.
        findViewById<View>(R.id.reload).setOnClickListener {
            // 优先去父级页面
            if (this.context is OnReloadListener) {
                (this.context as OnReloadListener).onReload()
            } else {
                mOnReloadListener?.onReload()
            }

        }

    }


    /**
     * 设置重新加载回调接口.
     */
    fun setOnReloadListener(onReloadListener: OnReloadListener?) {
        this.mOnReloadListener = onReloadListener
    }

    /**
     * 重新加载回调接口.
     */
    interface OnReloadListener {

        /**
         * 重新加载.
         */
        fun onReload()

    }

}
