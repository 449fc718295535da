/*
 * Shows a row of language tags, keeps exactly one highlighted, and reports the tapped tag's
 * language code to a listener. Each child of mSourceLayout maps to a code: unlimited to "",
 * English to "1" and Chinese to "2". Click handlers are attached in onFinishInflate.
 * setLanguageSelect applies a code from outside by posting the update to the view's queue. Both
 * paths restyle through mTargetView, which holds the currently highlighted tag.
 */
package cn.com.talletia.app.ztesearch.widget.filter

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.com.talletia.app.ztesearch.R

class LanguageCategoryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {


    private var mParentView: ViewGroup? = null

    private var mTargetView: TextView? = null

    private var mOnLanguageChangedListener: OnLanguageChangedListener? = null

    /**
     * Maps each tag's view id to the code handed to the listener; the same table is searched by
     * value in setLanguageSelect.
     */
    private val mSparseArray: SparseArray<String> = SparseArray()

    private var mLanguage: String? = null

    init {
        init(context)
    }

    private fun init(context: Context) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.layout_language_category, this, true)
        mParentView = findViewById<ViewGroup>(R.id.mSourceLayout)

        mSparseArray.put(R.id.mTvUnlimited, "")
        mSparseArray.put(R.id.mEnglish, "1")
        mSparseArray.put(R.id.mChinese, "2")

    }









    override fun onFinishInflate() {
        super.onFinishInflate()
        mParentView?.let {
            val childCount = it.childCount
            for (i in 0 until childCount) {
                // Every direct child gets a handler, and the cast below requires each of them to
                // be a TextView.
                mParentView!!.getChildAt(i).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {

                        // Resets the previously selected tag to the plain style before the new tag
                        // takes over.
                        mTargetView?.let {
                            mTargetView?.setTextColor(ContextCompat.getColor(getContext(), R.color.color_313B40))
                            mTargetView?.setBackgroundResource(R.drawable.bg_filter_tag)
                        }

                        mTargetView = v as TextView

                        mTargetView?.let {
                            mTargetView?.setTextColor(ContextCompat.getColor(getContext(), R.color.menu_text))
                            mTargetView?.setBackgroundResource(R.drawable.bg_filter_item_blue)
                        }

                        // SparseArray.get returns null for an id with no entry, so the listener
                        // can receive null for an unmapped child.
                        mOnLanguageChangedListener?.onLanguageChaned(mSparseArray[v.id])

                    }
                })
            }
        }
    }


    fun setOnLanguageChangedListener(onLanguageChangedListener: OnLanguageChangedListener?) {
        this.mOnLanguageChangedListener = onLanguageChangedListener
    }

    interface OnLanguageChangedListener {
        fun onLanguageChaned(time: String?)
    }

    fun setLanguageSelect(source: String?) {

        // post defers the restyle until the view's message queue runs it, so a call made right
        // after construction still finds the inflated children.
        this.post {
            mLanguage = source
            // Null or empty input becomes "", so it matches the mTvUnlimited entry; for example,
            // null highlights the unlimited tag.
            if (TextUtils.isEmpty(mLanguage)) {
                mLanguage = ""
            }
            mLanguage?.let {
                mTargetView?.setTextColor(ContextCompat.getColor(getContext(), R.color.color_313B40))
                mTargetView?.setBackgroundResource(R.drawable.bg_filter_tag)
                mTargetView = null
                // This is a linear search by value. For example, "2" finds the mChinese entry,
                // while an unknown code such as "3" yields -1. In that case no tag is highlighted
                // and the listener is not called.
                val indexOfValue = (0 until mSparseArray.size()).firstOrNull { i -> mSparseArray.valueAt(i) == it } ?: -1
                if (indexOfValue != -1) {
                    mTargetView = findViewById(mSparseArray.keyAt(indexOfValue))
                    if (mTargetView != null) {
                        mTargetView?.setTextColor(ContextCompat.getColor(getContext(), R.color.menu_text))
                        mTargetView?.setBackgroundResource(R.drawable.bg_filter_item_blue)
                    }
                }
            }
        }
    }


}
