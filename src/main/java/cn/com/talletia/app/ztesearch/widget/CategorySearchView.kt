/*
 * Inflates a layout that holds a CustomClearEditText and exposes only a keyword, a hint and a
 * listener. The listener is forwarded to the edit text through this view's own interface.
 */
package cn.com.talletia.app.ztesearch.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import cn.com.talletia.app.ztesearch.R

/** The search field of the category and "more" screens. */
class CategorySearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val mEditText: CustomClearEditText

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_category_search_view, this, true)
        mEditText = findViewById(R.id.mCategoryEditText)
    }

    /** Puts [keyword] in the field (which reports it to the listener like typed text). */
    fun setKeyword(keyword: String) {
        mEditText.setText(keyword)
        // Puts the cursor after the keyword so that further typing appends to it.
        mEditText.setSelection(keyword.length)
    }

    fun setHint(hint: String?) {
        mEditText.hint = hint
    }

    fun setOnEditClickListener(listener: OnEditClickListener?) {
        // Wraps the outer listener in an adapter for the edit text. Passing null removes the
        // listener from the edit text as well.
        mEditText.setOnEditClickListener(listener?.let {
            object : CustomClearEditText.OnEditClickListener {
                override fun onClearEditor() = it.onClearEditor()
                override fun onEditTextChanged(s: String) = it.onEditTextChanged(s)
            }
        })
    }

    interface OnEditClickListener {
        fun onEditTextChanged(s: String)
        fun onClearEditor()
    }
}
