/*
 * Inflates a plain EditText and passes each text change straight to the ElectionSearchAction set
 * on the view. Hint and keyword setters only write to that field.
 */
package cn.com.talletia.app.ztesearch.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.FrameLayout
import cn.com.talletia.app.ztesearch.R

/** Search field of the filter value screens: every change of the text is reported as a search. */
class ElectionSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val mInput: EditText
    private var mAction: ElectionSearchAction? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_election_search_view, this, true)
        mInput = findViewById(R.id.mElectionInput)
        mInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Fires for every edit, including one that empties the field and setKeywords from
                // code, so setting text also starts a search. Nothing happens while no action is
                // set.
                mAction?.onSearchPerform(s)
            }
        })
    }

    /**
     * Returns the inner EditText itself; it is never null, although the type allows it.
     */
    fun getInputText(): EditText? = mInput

    fun setHintText(hint: CharSequence?) {
        mInput.hint = hint
    }

    fun setKeywords(keywords: String) {
        // The text watcher above reports this text to the action as a search.
        mInput.setText(keywords)
    }

    fun setElectionSearchAction(action: ElectionSearchAction?) {
        mAction = action
    }

    interface ElectionSearchAction {
        fun onSearchPerform(keyword: CharSequence?)
    }
}
