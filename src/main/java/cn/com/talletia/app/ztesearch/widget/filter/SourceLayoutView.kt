/*
 * Shows a single source tag that is styled as selected from construction onward. A tap anywhere on
 * the layout reports the fixed value "Support" to the listener. setSourceSelect only stores the
 * value it receives, substituting "Support" for null or empty input, and leaves the tag's look
 * unchanged.
 */
package cn.com.talletia.app.ztesearch.widget.filter

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.com.talletia.app.ztesearch.R

class SourceLayoutView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var mSourceView: TextView? = null

    private var mOnSourceChangeListener: OnSourceChangeListener? = null

    private var mSource: String? = null


    init {
        init(context)
    }

    private fun init(context: Context) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.layout_source_view, this, true)

        mSourceView = findViewById(R.id.source_view)
        // The tag gets the selected colour and background once here, and nothing else in this
        // class restyles it.
        mSourceView?.setTextColor(ContextCompat.getColor(getContext(), R.color.menu_text))
        mSourceView?.setBackgroundResource(R.drawable.bg_filter_item_blue)
        // The listener sits on this layout itself, and it sends "Support" whatever mSource holds.
        setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mOnSourceChangeListener?.onChanged("Support")
            }
        })
    }


    interface OnSourceChangeListener {
        fun onChanged(source: String?)
    }

    fun setOnSourceChangeListener(onSourceChangeListener: OnSourceChangeListener?) {
        this.mOnSourceChangeListener = onSourceChangeListener
    }

    fun setSourceSelect(source: String?) {

        this.post {
            // The assignment runs later, on the posted runnable, so mSource is not yet updated
            // when setSourceSelect returns.
            mSource = source
            if (TextUtils.isEmpty(mSource)) {
                mSource = "Support"
            }
        }
    }

}
