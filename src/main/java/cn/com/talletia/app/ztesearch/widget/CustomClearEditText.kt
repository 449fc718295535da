/*
 * The clear icon sits in the right compound-drawable slot and is shown only while the field has
 * text; a text watcher switches it. A release over that slot empties the field.
 */
package cn.com.talletia.app.ztesearch.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import cn.com.talletia.app.ztesearch.R

/**
 * Search field with a clear button at its end: each change of the text is reported to the
 * listener, the clear button empties the field and reports [OnEditClickListener.onClearEditor].
 */
class CustomClearEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private var mListener: OnEditClickListener? = null
    private val mClearDrawable = ContextCompat.getDrawable(context, R.drawable.ic_search_clear)

    init {
        // setCompoundDrawables draws with the drawable's own bounds. Without these bounds the icon
        // would not show, and its hit area in onTouchEvent would be zero wide.
        mClearDrawable?.setBounds(0, 0, mClearDrawable.intrinsicWidth, mClearDrawable.intrinsicHeight)
        showClear(false)
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Runs for every change, including setText from code and the clear tap. On a clear
                // tap the listener therefore gets the empty string before onClearEditor.
                showClear(!s.isNullOrEmpty())
                mListener?.onEditTextChanged(s?.toString() ?: "")
            }
        })
    }

    fun setOnEditClickListener(listener: OnEditClickListener?) {
        mListener = listener
    }

    private fun showClear(show: Boolean) {
        // Slot 0 keeps whatever left drawable the field already has; only the right slot is
        // switched.
        setCompoundDrawables(compoundDrawables[0], null, if (show) mClearDrawable else null, null)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val clear = compoundDrawables[2]
        // A hit needs a release inside the icon's width, measured in from the right padding. With
        // width 600, paddingRight 20 and a 48 px icon, any x from 532 counts. With no icon, taps
        // go to the normal handling.
        if (clear != null && event.action == MotionEvent.ACTION_UP &&
            event.x >= width - paddingRight - clear.bounds.width()) {
            setText("")
            mListener?.onClearEditor()
            return true
        }
        return super.onTouchEvent(event)
    }

    interface OnEditClickListener {
        fun onClearEditor()
        fun onEditTextChanged(s: String)
    }
}
