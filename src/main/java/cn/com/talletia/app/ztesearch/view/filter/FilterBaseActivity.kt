/*
 * Runs a filter picker. Each chosen bucket shows as a tag view in mFlexContainer, placed before
 * the search input that stays as its last child. A recycler list of candidates toggles selection
 * when an item is tapped. mCurrentSelect is the working selection, and its order matches the tags'
 * child indexes; removal by index and the backspace handling both rely on that. mSelectBuckets is
 * the selection present on entry, and Cancel restores the isSelected flags from it. Subclasses
 * supply the adapter, tag views, titles and keyword filtering, and call initUIAndData once the
 * selection lists are filled.
 */
package cn.com.talletia.app.ztesearch.view.filter

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import cn.com.talletia.android.util.DisplayUtil
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.adapter.BaseFilterAdapter
import cn.com.talletia.app.ztesearch.base.CategorySearchBaseActivity
import cn.com.talletia.app.ztesearch.bean.FilterBucket
import cn.com.talletia.app.ztesearch.bean.HideInput
import cn.com.talletia.app.ztesearch.utils.WaterUtils
import cn.com.talletia.app.ztesearch.utils.isEmpty
import cn.com.talletia.app.ztesearch.utils.notifyItemChanged
import cn.com.talletia.app.ztesearch.widget.ElectionSearchView
import cn.com.talletia.app.ztesearch.widget.LoadingView
import cn.com.talletia.app.ztesearch.widget.emptycatetory.SearchNoDataView
import cn.com.talletia.app.ztesearch.widget.errorview.ErrorTipsView
import kotlinx.android.synthetic.main.activity_filter.*

/**
 * 筛选界面基类
 */
abstract class FilterBaseActivity : CategorySearchBaseActivity(), ElectionSearchView.ElectionSearchAction {

    // The full candidate list, shown again whenever the search keyword becomes empty.
    protected var mAllBucket: ArrayList<FilterBucket> = ArrayList()

    /**筛选列表目前筛选的数据*/
    protected var mSelectBuckets: ArrayList<FilterBucket> = ArrayList()

    /**目前选择数据*/
    protected var mCurrentSelect: ArrayList<FilterBucket> = ArrayList()
    // Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
    protected lateinit var mInflater: LayoutInflater
    // All posted and delayed work goes through this handler so that onDestroy can cancel it in one
    // call.
    protected var mHandler: Handler = Handler()
    protected var mAdapter: BaseFilterAdapter? = null
    protected var mLoadingView: LoadingView? = null
    protected var mDataEmptyView: SearchNoDataView? = null
    protected var mErrorView: ErrorTipsView? = null

    // Sets up the helper views, search callbacks, the Cancel button, the list animator and the
    // adapter; subclasses run their own setup after calling super.
    @SuppressLint("SetTextI18n")
    open override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before any synthetic view access such as watermark or mElectionSearch, or
        // those references are null.
        setContentView(R.layout.activity_filter)
        WaterUtils.showWaterForView(watermark)

        mLoadingView = LoadingView(this)
        mDataEmptyView = SearchNoDataView(this)
        mErrorView = ErrorTipsView(this)
        mInflater = LayoutInflater.from(this)

        mElectionSearch.setElectionSearchAction(this)
        mRecyclerView.layoutManager = LinearLayoutManager(this)

        mElectionSearch.setHintText(getHintText())
        mTvTitle.text = getTitleText()

        // Buckets in mCurrentSelect stay selected only if they were in the entry selection, and
        // entry buckets are forced back to selected, so the shared objects leave unchanged.
        mTvCancel.setOnClickListener {
            // 对于取消按钮，则是将原来已选条件重置给数据源
            mCurrentSelect.forEach {
                it.isSelected = mSelectBuckets.contains(it)
            }
            mSelectBuckets.forEach { it.isSelected = true }
            finish()
        }

        // Change animations are turned off so that notifyItemChanged on a toggle does not flash
        // the row; other animators get zero durations instead.
        val itemAnimator = mRecyclerView?.itemAnimator
        itemAnimator?.apply {
            if (this is SimpleItemAnimator) {
                this.supportsChangeAnimations = false
            } else {
                this.addDuration = 0
                this.changeDuration = 0
                this.moveDuration = 0
                this.removeDuration = 0
            }
        }

        mAdapter = getAdapter()
        mRecyclerView.adapter = mAdapter
        // A tap clears the keyword, flips isSelected, adds or removes the matching tag, then
        // refreshes only that row.
        mAdapter?.setOnItemClickListener { adapter, _, position ->
            hideKeyword()
            mElectionSearch.setKeywords("")
            // The cast throws ClassCastException if the adapter holds anything other than
            // FilterBucket.
            adapter.data[position]?.let {
                it as FilterBucket
                if (it.isSelected) {
                    // 点击之前是选中状态，则现在应取消选中
                    it.isSelected = false
                    removeTagView(it)
                    notifyItemChanged(position, mRecyclerView)
                } else {
                    // 点击之前是未选中状态，则现在应选中
                    it.isSelected = true
                    addTagView(it)
                    notifyItemChanged(position, mRecyclerView)
                }
            }
        }
    }

    // Appends mSelectBuckets to whatever mCurrentSelect already holds, builds one tag per entry,
    // then gives the list to the adapter.
    open fun initUIAndData() {
        //初始化选择数据
        mCurrentSelect.addAll(mSelectBuckets)
        if (!isEmpty(mCurrentSelect)) {
            for (i in 0 until mCurrentSelect.size) {
                addTagView(mCurrentSelect[i])
            }
        }
        mAdapter?.setCurrentSelect(mCurrentSelect)
    }

    /**
     *  添加tag标签
     *  @param bucket 选择数据的扩展字段
     */
    open fun addTagView(bucket: FilterBucket?) {
        if (bucket == null) return
        val tag = createTagView(bucket)
        val params = ViewGroup.MarginLayoutParams(
            ViewGroup.MarginLayoutParams.WRAP_CONTENT,
            ViewGroup.MarginLayoutParams.WRAP_CONTENT
        )
        // A 6dp margin on every side of each tag.
        val margin = DisplayUtil.dp2px(this, 6f)
        params.setMargins(margin, margin, margin, margin)
        tag.layoutParams = params

        //最后一个下标索引
        val childCount = mFlexContainer.childCount
        // Index childCount - 1 keeps the input last: with only the input (1 child) the tag goes to
        // 0, and with 3 tags (4 children) it goes to 3.
        mFlexContainer.addView(tag, childCount - 1) //将标签添加到末尾输入框的左边
        if (!mCurrentSelect.contains(bucket)) {
            mCurrentSelect.add(bucket)
        }
        updateTopBarCount()
        scrollDown()
        initSearchHint()
    }

    //当表情排不开被顶到第二行时，自动滚动输入框显示
    open fun scrollDown() {
        // Posting defers the scroll until after layout, so fullScroll sees the height that the new
        // tag adds.
        mHandler.post {
            mScrollView.fullScroll(View.FOCUS_DOWN)
        }
    }

    // With no selection the confirm text is the plain label in the unselected colour; otherwise it
    // is the count format, for example filled with 3 for three buckets.
    open fun updateTopBarCount() {
        if (isEmpty(mCurrentSelect)) {
            val confirm = getString(R.string.zte_search_filter_confirm)
            mTvConfirm.text = confirm
            mTvConfirm.setTextColor(ContextCompat.getColor(this, R.color.filter_unselected))
        } else {
            val confirm =
                getString(R.string.zte_search_filter_confirm_count, mCurrentSelect.size)
            mTvConfirm.text = confirm
            mTvConfirm.setTextColor(ContextCompat.getColor(this, R.color.filter_selected))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending posts, including the 500 ms input hide, so they do not touch views after
        // destroy.
        mHandler.removeCallbacksAndMessages(null)
    }


    /**
     * 搜索执行
     */
    override fun onSearchPerform(keyword: CharSequence?) {
        // A null or empty keyword restores mAllBucket; otherwise the subclass's filterData result
        // is shown, or the empty view when it yields nothing.
        if (TextUtils.isEmpty(keyword)) {
            //空字符串全量数据
            mAdapter?.setNewData(mAllBucket)
        } else {
            val datas: List<FilterBucket>? = filterData(keyword.toString())
            if (datas.isNullOrEmpty()) {
                mAdapter?.setNewData(null)
                mDataEmptyView?.let { mAdapter?.setEmptyView(it) }
            } else {
                mAdapter?.setNewData(datas.toMutableList())
            }
        }
    }

    /**
     * 根据内容获取关键字
     */
    abstract fun filterData(keyword: String): List<FilterBucket>?

    /**
     * 搜索框提示文字
     */
    abstract fun getHintText(): CharSequence?

    /**
     *  搜索框上头部标题
     */
    abstract fun getTitleText(): CharSequence?

    //生成一个标签
    abstract fun createTagView(bucket: FilterBucket): View

    // Called once in onCreate; the result becomes mAdapter.
    abstract fun getAdapter(): BaseFilterAdapter?

    open fun initSearchHint() {

    }

    //获取list包含对象的下标
    open fun getContainsObjPos(sources: List<FilterBucket>, bucket: FilterBucket): Int {
        // Matches with ==, that is equals, and returns the first matching index or -1.
        for (i in sources.indices) {
            if (sources[i] == bucket) {
                return i
            }
        }
        return -1
    }

    open fun hideKeyword() {
        // Hides the keyboard for the search input after 500 ms.
        mHandler.postDelayed({
            hideInput(mElectionSearch.getInputText())
        }, 500)
    }

    open fun hideInputs(focusEditText: View?) {
        focusEditText?.let {
            val hideInput = HideInput(this, it)
            hideInput.hideInput()
        }
    }

    // Uses the bucket's index in mCurrentSelect as the flex child index to remove, which holds
    // only while tags start at child 0 in selection order.
    open fun removeTagView(bucket: FilterBucket?) {
        if (bucket == null) return
        if (mCurrentSelect.contains(bucket)) {
            val containsObjPos: Int = getContainsObjPos(mCurrentSelect, bucket)
            if (containsObjPos != -1) {
                // A position of -1 means the bucket has no list row to refresh.
                if (bucket.position != -1) {
                    val position = bucket.position
                    notifyItemChanged(position, mRecyclerView)
                }
                mFlexContainer.removeViewAt(containsObjPos)
                mCurrentSelect.remove(bucket)
                scrollDown()
            }
            updateTopBarCount()
            initSearchHint()
        }
    }

    // Backspace on an empty input removes the last tag and unselects its list row. The event is
    // still passed to super either way, so the input handles it as well.
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            if (event.keyCode == KeyEvent.KEYCODE_DEL) {
                // 退格键
                val inputText = mElectionSearch.getInputText()
                val content = inputText?.text.toString()

                // Whitespace-only input counts as empty.
                if (TextUtils.isEmpty(content.trim())) {
                    //空则处理删除
                    val flexChildCount = mFlexContainer.childCount
                    val tagSize = mCurrentSelect.size
                    if (flexChildCount > 1 && tagSize > 0) {
                        // Acts only when the input is the one child besides the tags; for example,
                        // 3 tags and the input give 4 children, so child 2 and mCurrentSelect[2]
                        // are removed.
                        if (flexChildCount - tagSize == 1) {
                            //可以做删除处理
                            mFlexContainer.removeViewAt(flexChildCount - 2)
                            val bucket = mCurrentSelect[tagSize - 1]
                            mCurrentSelect.removeAt(tagSize - 1)

                            mAdapter?.let { adapter ->
                                if (adapter.data.contains(bucket)) {
                                    val containsObjPos: Int =
                                        getContainsObjPos(adapter.data as List<FilterBucket>, bucket)
                                    if (containsObjPos != -1) {
                                        val curBucket = adapter.data[containsObjPos]
                                        curBucket.isSelected = false
                                        notifyItemChanged(containsObjPos, mRecyclerView)
                                    }
                                }
                            }
                        }
                    }
                    initSearchHint()
                    scrollDown()
                    updateTopBarCount()
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }
}
