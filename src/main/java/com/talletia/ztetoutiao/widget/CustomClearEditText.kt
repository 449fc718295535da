/*
 * EditText whose end compound drawable doubles as a clear button. A TextWatcher shows or hides the
 * drawable as the text changes, and onTouchEvent clears the text when a release lands on it.
 * Clearing goes through setText, so the watcher reports it like any other edit.
 */
package com.talletia.ztetoutiao.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

import com.talletia.ztetoutiao.R

/**
 * A search field with a clear button at its end, shown while it holds text. Each change of the
 * text is told to the listener: a new text through onEditTextChanged, an emptied field (by the
 * button or by deleting) through onClearEditor.
 */
class CustomClearEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyle) {

    interface OnEditClickListener {
        fun onEditTextChanged(content: String)

        fun onClearEditor()
    }

    private var mOnEditClickListener: OnEditClickListener? = null
    /**
     * Bounds must be set here because setCompoundDrawablesRelative draws a drawable with its own
     * bounds; without them the icon would have zero size and the tap area in onTouchEvent would be
     * empty.
     */
    private val mClearDrawable = ContextCompat.getDrawable(context, R.drawable.ic_edit_clear)?.apply {
        setBounds(0, 0, intrinsicWidth, intrinsicHeight)
    }

    init {
        // Runs before the watcher is added, so the listener gets no call for the initial state.
        showClear(false)
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Fires for setText from code as well as for typing, so text set programmatically
                // also reaches the listener.
                val content = s?.toString() ?: ""
                showClear(content.isNotEmpty())
                if (content.isEmpty()) {
                    mOnEditClickListener?.onClearEditor()
                } else {
                    mOnEditClickListener?.onEditTextChanged(content)
                }
            }
        })
    }

    fun setOnEditClickListener(onEditClickListener: OnEditClickListener?) {
        mOnEditClickListener = onEditClickListener
    }

    private fun showClear(show: Boolean) {
        val drawables = compoundDrawablesRelative
        // Only the end slot changes; the start, top and bottom drawables are passed back as they
        // were.
        setCompoundDrawablesRelative(drawables[0], drawables[1], if (show) mClearDrawable else null, drawables[3])
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val clear = compoundDrawablesRelative[2]
        // The hit area is the drawable's width plus the right padding, measured in from the right
        // edge. Only the release counts, and returning true keeps the editor from handling that
        // touch.
        if (clear != null && event.action == MotionEvent.ACTION_UP
            && event.x >= width - paddingRight - clear.bounds.width()
        ) {
            setText("")
            return true
        }
        return super.onTouchEvent(event)
    }
}
