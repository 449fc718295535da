/*
 * Shows a row of source tags inside the EasyFlowLayout with id mSourceLayout and keeps one tag
 * highlighted. Each constructor fills a map from tag id to source name ("", "iCenter", "tsm",
 * "udm", "pal") and then inflates the layout. onFinishInflate gives every tag a click handler that
 * moves the highlight and sends the tag's name to the listener. setSourceSelect posts a lookup
 * that highlights the tag whose name equals the given string. mTargetView holds the current
 * highlight for both paths.
 */
package cn.com.talletia.app.ztesearch.widget.filter

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.get

import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.widget.EasyFlowLayout

class SourceView : LinearLayout {

    private var mTargetView: TextView? = null

    private var mOnSourceChangedListener: OnSourceChangedListener? = null

    /**
     * The key is a tag's view id and the value is the name that taps report and setSourceSelect
     * matches against.
     */
    private  var mSparseArray =  SparseArray<String>()

    /**
     * All three constructors repeat the same five entries and inflate the same layout, so adding
     * or renaming a tag means editing each of them.
     */
    constructor(context: Context) : super(context) {

        mSparseArray.put(R.id.mTvUnlimited , "")
        mSparseArray.put(R.id.mTvICenter , "iCenter")
        mSparseArray.put(R.id.mTvTsm , "tsm")
        mSparseArray.put(R.id.mTvUdm , "udm")
        mSparseArray.put(R.id.mTvPal , "pal")

        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.layout_icenter_source_view, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        mSparseArray.put(R.id.mTvUnlimited , "")
        mSparseArray.put(R.id.mTvICenter , "iCenter")
        mSparseArray.put(R.id.mTvTsm , "tsm")
        mSparseArray.put(R.id.mTvUdm , "udm")
        mSparseArray.put(R.id.mTvPal , "pal")

        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.layout_icenter_source_view, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, deafStyle: Int = 0) : super(
        context,
        attrs,
        deafStyle
    ) {

        mSparseArray.put(R.id.mTvUnlimited , "")
        mSparseArray.put(R.id.mTvICenter , "iCenter")
        mSparseArray.put(R.id.mTvTsm , "tsm")
        mSparseArray.put(R.id.mTvUdm , "udm")
        mSparseArray.put(R.id.mTvPal , "pal")

        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.layout_icenter_source_view, this, true)
    }

    /**
     * source has a non-null type, so the let block below always runs.
     */
    fun setSourceSelect(source: String) {
        this.post(object : Runnable {
            override fun run() {

                source?.let {
                    mTargetView?.setTextColor(ContextCompat.getColor(getContext(), R.color.color_313B40))
                    mTargetView?.setBackgroundResource(R.drawable.bg_filter_tag)
                    // Clearing the old highlight first means a name with no entry, such as "abc",
                    // leaves no tag highlighted.
                    mTargetView = null
                    // The value lookup compares with equals, so a match needs exact case, for example
                    // "iCenter" and not "icenter".
                    val indexOfValue = (0 until mSparseArray.size()).firstOrNull { i -> mSparseArray.valueAt(i) == it } ?: -1
                    if (indexOfValue != -1) {
                        // The lookup searches only inside mSourceLayout for the id found by value.
                        mTargetView = findViewById<EasyFlowLayout>(R.id.mSourceLayout).findViewById(mSparseArray.keyAt(indexOfValue))
                    }
                    mTargetView?.let {
                        // Selected tags here use search_tab_title_selected_color, not the
                        // menu_text colour that LanguageCategoryView uses.
                        mTargetView?.setTextColor(ContextCompat.getColor(getContext(), R.color.search_tab_title_selected_color))
                    }
                    mTargetView?.let {
                        mTargetView?.setBackgroundResource(R.drawable.bg_filter_item_blue)
                    }
                }


            }
        })
    }


    override fun onFinishInflate() {
        super.onFinishInflate()


        // The inflated layout must contain an EasyFlowLayout with id mSourceLayout, whose children
        // are the tags.
        val childCount =
            findViewById<EasyFlowLayout>(R.id.mSourceLayout).childCount

        for (i in 0 until childCount) {
            // The get operator from androidx.core.view returns the child at index i.
            findViewById<EasyFlowLayout>(R.id.mSourceLayout)[i].setOnClickListener(object : View.OnClickListener {

                override fun onClick(view: View?) {

                    mTargetView?.let {
                        mTargetView?.setTextColor(ContextCompat.getColor(getContext(), R.color.color_313B40))
                    }

                    mTargetView?.let {
                        mTargetView?.setBackgroundResource(R.drawable.bg_filter_tag)
                    }
                    // The cast requires every child of mSourceLayout to be a TextView.
                    mTargetView = view as TextView


                    mTargetView?.let {
                        mTargetView?.setTextColor(ContextCompat.getColor(getContext(), R.color.search_tab_title_selected_color))
                    }

                    mTargetView?.let {
                       mTargetView?.setBackgroundResource(R.drawable.bg_filter_item_blue)
                    }

                    // indexOfKey is negative for an id with no entry. Such a child still gets
                    // highlighted, but the listener is not called.
                    val indexOfKey = mSparseArray.indexOfKey(mTargetView?.id ?: -1)

                    if( indexOfKey >= 0){

                        // For example, tapping mTvTsm sends "tsm", and tapping mTvUnlimited sends
                        // "".
                        mOnSourceChangedListener?.onSourceChaned(mSparseArray.valueAt(indexOfKey))

                    }


                }

            })
        }
    }


    interface OnSourceChangedListener {
        fun onSourceChaned(source: String)
    }


    fun setOnSourceChangeListener(onSourceChangedListener: OnSourceChangedListener?) {
        this.mOnSourceChangedListener = onSourceChangedListener
    }


}
