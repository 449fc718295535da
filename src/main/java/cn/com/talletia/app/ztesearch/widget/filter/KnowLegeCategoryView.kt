/*
 * Filters by knowledge source with a row of tag-style text views. Each view id is mapped in a
 * SparseArray to the source value it stands for. A tap, or a call to setKnowlegeSelect, resets the
 * previously highlighted view and then highlights the new one. Only taps report the chosen value
 * to the listener; programmatic selection does not.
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

/**
 * 筛选知识来源类别View
 */
class KnowLegeCategoryView @JvmOverloads constructor(context: Context,
                                            attrs: AttributeSet? = null,
                                            defStyleAttr: Int = 0):
        LinearLayout(context, attrs, defStyleAttr){

    /** 筛选视图父View */
    private var mParentView:ViewGroup? = null

    /** 目标View */
    private var mTargetView:TextView? = null

    /** 筛选项 ID - value 集合类 */
    private val mSparseArray:SparseArray<String> = SparseArray<String>()

    /**
     * Holds the last value passed to setKnowlegeSelect, with null normalised to an empty string.
     */
    private var mKnowlege: String? = null

    private var mOnKnowlegeChangedListener: OnKnowlegeChangedListener? = null

    init {
        initView(context)
    }

    /**
     * 初始化界面
     */
    private fun initView(context: Context) {
        // Attaches the layout to this view, so mSourceLayout and the ids below are found in this
        // view's own children.
        LayoutInflater.from(context).inflate(R.layout.layout_knowlege_category, this, true)
        mParentView = findViewById(R.id.mSourceLayout)
        // The unlimited option maps to an empty string, which is also what setKnowlegeSelect uses
        // for null or empty input.
        mSparseArray.put(R.id.mTvUnlimited, "")
        mSparseArray.put(R.id.mFAQ, "1")
        mSparseArray.put(R.id.mExperience, "5")
    }

    /**
     * Android calls onFinishInflate after the view has been inflated from XML. A view built only
     * in code therefore never gets these click listeners.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        val parentView = mParentView
        parentView?.let {
            for (index in 0 until parentView.childCount) {
                val child = parentView.getChildAt(index)
                child.setOnClickListener(object: OnClickListener {
                    // Every direct child of mSourceLayout must be a TextView, or the cast below
                    // throws ClassCastException.
                    override fun onClick(v: View) {
                        if (mTargetView != null) {
                            mTargetView?.setTextColor(ContextCompat.getColor(context, R.color.color_313B40))//设置字体颜色
                            mTargetView?.setBackgroundResource(R.drawable.bg_filter_tag) //恢复默认背景
                        }
                        mTargetView = v as TextView
                        if (mTargetView != null) {
                            mTargetView?.setTextColor(ContextCompat.getColor(context, R.color.menu_text))//设置字体颜色
                            mTargetView?.setBackgroundResource(R.drawable.bg_filter_item_blue) //修改选中状态背景
                        }
                        // Reports the value mapped to the clicked id. Tapping the already selected
                        // view reports it again. A child whose id is not mapped reports null.
                        mOnKnowlegeChangedListener?.onKnowlegeChaned(mSparseArray.get(v.id))
                    }
                })
            }
        }
    }

    /**
     * 设置知识来源
     *
     * @param source 知识来源
     */
    fun setKnowlegeSelect(source: String?) {
        // Posting defers the work until the view's message queue runs it, so a call made before
        // layout still finds the child views.
        this.post {
            mKnowlege = source
            if (TextUtils.isEmpty(mKnowlege)) {
                mKnowlege = ""
            }

            mKnowlege?.run {
                mTargetView?.setTextColor(ContextCompat.getColor(context, R.color.color_313B40))//设置字体颜色
                mTargetView?.setBackgroundResource(R.drawable.bg_filter_tag) //恢复默认背景
                mTargetView = null
                // Searches the mapped values linearly for this string. For example, "5" matches
                // the entry keyed by mExperience, so that view is highlighted. A value with no
                // match leaves every view unhighlighted.
                val indexOfValue = (0 until mSparseArray.size()).firstOrNull { mSparseArray.valueAt(it) == this } ?: -1
                if(indexOfValue != -1){
                    mTargetView = findViewById<TextView>(mSparseArray.keyAt(indexOfValue))
                    if (mTargetView != null) {
                        mTargetView?.setTextColor(ContextCompat.getColor(context, R.color.menu_text))//设置字体颜色
                        mTargetView?.setBackgroundResource(R.drawable.bg_filter_item_blue) //修改选中状态背景
                    }
                }
            }
        }
    }

    fun setOnKnowlegeChangedListener(knowlegeChangedListener: OnKnowlegeChangedListener?) {
        mOnKnowlegeChangedListener = knowlegeChangedListener
    }

    /**
     * 知识来源发现变化回调
     */
    interface OnKnowlegeChangedListener {
        /**
         * Receives the value mapped to the tapped view's id, which may be null.
         */
        fun onKnowlegeChaned(time: String?)
    }

}
