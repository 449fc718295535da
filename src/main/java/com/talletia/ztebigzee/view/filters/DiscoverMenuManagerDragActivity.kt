/*
 * Runs a screen for arranging a grid of discover menus: the user's own menus come first, then a
 * title row, then recommended menus the user does not already have. The caller's menu list comes
 * in through the intent, and the full menu list is loaded through the view model. The two lists
 * are merged into one adapter list that taps and drags rearrange. The hasChanged flag decides
 * whether leaving the screen first sends the new order to the server. On success, the result
 * intent carries the items before the title and the tapped menu id.
 */
package com.talletia.ztebigzee.view.filters

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.talletia.framework.base.templates.BaseActivity
import com.talletia.ztebigzee.R
import com.talletia.ztebigzee.adapter.DiscoverMenuManagerDragAdapter
import com.talletia.ztebigzee.adapter.TYPE_TITLE
import com.talletia.ztebigzee.bean.ApiResult
import com.talletia.ztebigzee.bean.DiscoverMenu
import com.talletia.ztebigzee.track.DicoverTrackManager
import com.talletia.ztebigzee.utils.OnRecyclerDragItemClickListener
import com.talletia.ztebigzee.utils.ToastUtil
import com.talletia.ztebigzee.utils.WaterUtils
import com.talletia.ztebigzee.utils.isEmpty
import com.talletia.ztebigzee.viewmodel.DiscoverMenuManagerDragViewModel
import kotlinx.android.synthetic.main.activity_discover_menu_manager_drag.*
import java.io.Serializable
import java.util.Collections

class DiscoverMenuManagerDragActivity : BaseActivity() {
    private var mMenuList: ArrayList<DiscoverMenu> = ArrayList()
    private var mRecommendList: MutableList<DiscoverMenu> = mutableListOf()

    private val mAllList: MutableList<DiscoverMenu> = mutableListOf()
    private var hasChanged: Boolean = false
    private var isEditState: Boolean = false

    private var mAdapter: DiscoverMenuManagerDragAdapter? = null
    private var mViewModel: DiscoverMenuManagerDragViewModel? = null

    private var clickId: String? = null
    companion object {

        /**
         * Starts this screen for a result, so the caller gets the edited list back in
         * onActivityResult under the same "DISCOVER_MENU" key.
         */
        @JvmStatic
        internal fun actionStart(
            context: Activity,
            menuList: ArrayList<DiscoverMenu>,
            requestCode: Int) {
            val intent = Intent(context, DiscoverMenuManagerDragActivity::class.java)
            intent.putExtra("DISCOVER_MENU", menuList as Serializable)
            context.startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_discover_menu_manager_drag)
        // The view model must exist before initData, because initData asks it to load the full
        // menu list; observers added afterwards in initObservable still receive a value already
        // posted, as LiveData replays its latest value.
        mViewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(application))
            .get(DiscoverMenuManagerDragViewModel::class.java)
        DicoverTrackManager.trackWikiEvent()
        initData()
        initView()
        initObservable()
    }

    private fun initData() {
        // An empty or absent extra leaves mMenuList empty, so every loaded menu then lands in the
        // recommended section.
        intent?.let { it -> it.getParcelableArrayListExtra<DiscoverMenu>("DISCOVER_MENU")?.let { it1 ->
            if (!isEmpty(it1)) { mMenuList.clear(); mMenuList.addAll(it1)} } }

        mViewModel?.loadDiscoverMenuAll()
        mProgressBar.visibility = View.VISIBLE
    }

    private fun initView() {
        WaterUtils.showWaterForView(mRootView)
        // With edits pending, closing only starts the upload; the mUpdateLiveData observer sets
        // the result and finishes. With no edits, the screen closes without setting a result.
        mClose.setOnClickListener {
            if (hasChanged) {
                mProgressBar.visibility = View.VISIBLE
                mViewModel?.let {
                    it.updateDiscoverMenuConfig(generateConfigList(mAdapter?.getBottomColumnList()))
                }
            } else {
                finishWithAnim()
            }
        }

        // Edit and Finish toggle isEditState together with the adapter's edit flag and rebind
        // every row, because drag and tap behaviour both read isEditState.
        mTvEdit.setOnClickListener {
            isEditState = true
            mTvFinish.visibility = View.VISIBLE
            mTvEdit.visibility = View.GONE

            mAdapter?.let {
                it.setEdit(true)
                mAdapter?.notifyDataSetChanged()
            }
        }

        mTvFinish.setOnClickListener {
            isEditState = false
            mTvFinish.visibility = View.GONE
            mTvEdit.visibility = View.VISIBLE
            mAdapter?.let {
                it.setEdit(false)
                mAdapter?.notifyDataSetChanged()
            }
        }
    }

    private fun initObservable() {
        mViewModel?.let { it ->
            it.mDiscoverMenuAllLiveData.observe(this, Observer {
                it?.let { result ->
                    when (result) {
                        is ApiResult.Success -> {
                            mProgressBar.visibility = View.GONE
                            // The recommended list is the full list minus every entry equal to one
                            // already in mMenuList, so a menu never shows in both sections. An
                            // empty response hides the progress bar but never builds the grid.
                            val menuList = result.response as MutableList<DiscoverMenu>
                            if (!isEmpty(menuList)) {
                                mRecommendList.addAll(menuList)
                                mRecommendList.removeAll(mMenuList)
                                setData()
                            }
                        }

                        is ApiResult.Failure -> {
                            ToastUtil.show(result.msg)
                            finishWithAnim()
                        }
                        else -> {}
                    }
                }
            })

            it.mUpdateLiveData.observe(this, Observer {
                it?.let { result ->
                    when (result) {
                        is ApiResult.Success -> {
                            mProgressBar.visibility = View.GONE
                            // The returned list is the adapter's items before the title, in their
                            // current order. clickId is added only when the save was triggered by
                            // tapping a menu.
                            val intent = Intent()
                            val myIntentList = ArrayList<DiscoverMenu>()
                            mAdapter?.getBottomColumnList()?.let { mList ->
                                myIntentList.addAll(mList)
                            }
                            intent.putParcelableArrayListExtra("DISCOVER_MENU", myIntentList)
                            getClickId()?.let { clickId ->
                                intent.putExtra("clickId", clickId)
                            }
                            setResult(RESULT_OK, intent)
                            finishWithAnim()
                        }

                        is ApiResult.Failure -> {
                            ToastUtil.show(result.msg)
                            finishWithAnim()
                        }
                        else -> {}
                    }
                }
            })
        }
    }

    private fun finishWithAnim() {
        finish()
        // No enter animation is used; the closing screen plays bottom_out.
        overridePendingTransition(0, R.anim.bottom_out)
    }

    /**
     * Builds the combined list as my menus, then one title item, then recommendations, so the
     * title's index marks the section boundary. The adapter and touch handling are created only on
     * the first call.
     */
    private fun setData() {
        mAllList.addAll(mMenuList)
        mAllList.add(discoverTitle())
        mAllList.addAll(mRecommendList)

        if (mAdapter == null) {
            mAdapter = DiscoverMenuManagerDragAdapter(this, mAllList, false)
            val manager = GridLayoutManager(this@DiscoverMenuManagerDragActivity, 3)
            // The grid has 3 columns; the title takes all 3 so it sits on its own row, and every
            // menu takes one cell.
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                /**
                 * 设置列所占位置 1.所占一列 3.所占三列（可以理解为占一列时长度的3倍）
                 */
                override fun getSpanSize(position: Int): Int {
                    /**
                     * 按照之前设置的类型，分别所占位置
                     */
                    return if (mAdapter?.getItemViewType(position) == TYPE_TITLE) {
                        3
                    } else {
                        1
                    }
                }
            }

            mRecyclerView.adapter = mAdapter
            mRecyclerView.layoutManager = manager
            mAdapter?.itemTouchHelper?.attachToRecyclerView(mRecyclerView)

            mRecyclerView.addOnItemTouchListener(object : OnRecyclerDragItemClickListener(mRecyclerView) {
                // Time of the last accepted tap, used to drop taps that come within 300 ms of it.
                var lastClickTime = 0L
                /**
                 * 长按Item 点击事件
                 */
                override fun onLongClick(vh: RecyclerView.ViewHolder?) {
                    isEditState = true
                    mTvFinish.visibility = View.VISIBLE
                    mTvEdit.visibility = View.GONE

                    mAdapter?.setEdit(true)
                    // Restyles the rows: items after the title hide their icon, movable items
                    // before it get the icon and a grey background, and the fixed first item gets
                    // a white background without the icon.
                    for (index in 0 until mAdapter!!.getData()!!.size) {
                        val view = mRecyclerView.getChildAt(index)
                        //过滤 标题
                        if (mAdapter!!.getData(index)!!.type != TYPE_TITLE) {
                            val imgIcon = view.findViewById<View>(R.id.img_icon) as ImageView
                            val tvName = view.findViewById<View>(R.id.tv_name) as TextView

                            if (index > getMoreTitlePosition()) {
                                //过滤 推荐菜单的icon 不展示
                                imgIcon.visibility = View.GONE
                            } else if (imgIcon != null && tvName != null) {
                                if (isAllowDragOrDelete(index)) {
                                    imgIcon.visibility = View.VISIBLE
                                    tvName.background = resources.getDrawable(R.drawable.shape_round_grey_bg)
                                } else {
                                    imgIcon.visibility = View.GONE
                                    tvName.background = resources.getDrawable(R.drawable.shape_round_white_bg)
                                }
                            }
                        }
                    }

                    // Drag starts only for a movable menu in my section, and only in edit mode,
                    // which the lines above have just turned on.
                    if (isMyMenus(vh!!.layoutPosition)) {
                        if (isContentItem(vh.layoutPosition)) {
                            if (isAllowDragOrDelete(vh.layoutPosition) && isEditState) {
                                mAdapter?.itemTouchHelper?.startDrag(vh)
                                hasChanged(true)
                            }
                        }
                    }
                }
                /**
                 * 按下滑动 开始拖拽(只针对我的快捷菜单列表)
                 */
                override fun onScrollClick(vh: RecyclerView.ViewHolder?) {
                    // With no view holder the position falls back to 0, which isAllowDragOrDelete
                    // rejects, so nothing is dragged.
                    val currentPosition = vh?.let {
                        it.layoutPosition
                    } ?: 0

                    if (isMyMenus(currentPosition)) {
                        if (isContentItem(currentPosition)) {
                            if (isAllowDragOrDelete(currentPosition) && isEditState) {
                                mAdapter?.itemTouchHelper?.startDrag(vh!!)
                                hasChanged(true)
                            }
                        }
                    }
                }

                override fun onItemClick(vh: RecyclerView.ViewHolder?) {
                    var diss = System.currentTimeMillis()-lastClickTime
                    Log.d("8888888888888", diss.toString())

                    if(diss>300L){
                        Log.d("999999999", diss.toString())
                        lastClickTime = System.currentTimeMillis()

                        val postion = vh!!.layoutPosition

                        // The fixed first menu is opened only outside edit mode; in edit mode
                        // tapping it does nothing.
                        if (isMyMenus(postion) && !isAllowDragOrDelete(postion) && !isEditState) {
                            clickToMenu(mAdapter!!.getData(postion)!!.id ?: "")
                        }else if (isMyMenus(postion) && isContentItem(postion) && isAllowDragOrDelete(postion) ) {
                            if(!isEditState)
                                clickToMenu(mAdapter!!.getData(postion)!!.id ?: "")
                            else{
                                hasChanged(true)
                                //编辑状态，点击Item 移动到推荐快捷
                                for (index in postion until mAdapter!!.getMoreTitlePosition()) {
                                    Collections.swap(mAdapter!!.getData(), index, index + 1)
                                }
                                mAdapter!!.notifyItemMoved(postion, mAdapter!!.getMoreTitlePosition())
                                mAdapter!!.notifyDataSetChanged()
                            }
                        } else if (!isMyMenus(postion)) {
                            hasChanged(true)
                            // Moves a recommended item to the end of my section by swapping it
                            // backwards past the title. With [A,C,T,B,R] and R at 4, the bound is
                            // 3: swap 4,3 gives [A,C,T,R,B], swap 3,2 gives [A,C,R,T,B]. Tapping
                            // the title itself skips the swaps.
                            var moreTitlePosition = (mAdapter!!.getMoreTitlePosition() + 1)
                            if (postion >= moreTitlePosition) {
                                for (index in postion downTo moreTitlePosition)
                                    Collections.swap(mAdapter!!.getData(), index, index - 1)
                            }
                            mAdapter!!.notifyItemMoved(postion, mAdapter!!.getMoreTitlePosition())
                            mAdapter!!.notifyDataSetChanged()
                        }

                    }
                }

                // Items before the title belong to my menus; the title and everything after it do
                // not.
                private fun isMyMenus(position: Int): Boolean{
                    return position < mAdapter!!.getMoreTitlePosition()
                }
            })

            mAdapter?.setItemOnSelectListener(object :
                DiscoverMenuManagerDragAdapter.ItemOnSelectListener {
                // Dims the scroll view to 0.3 while a drag is in progress; clearView restores it
                // when the drag ends.
                override fun onSelectedChanged() {
                    mScrollView.alpha = 0.3f
                }

                override fun clearView(noMoreColumn: Boolean) {//拖拽结束之后
                    mScrollView.alpha = 1f
                }

            })
        }
    }

    /**
     * The id is stored first so the mUpdateLiveData observer can add it to the result once a
     * pending save finishes.
     */
    private fun clickToMenu(clickId: String) {
        this.clickId = clickId
        if (hasChanged) {
            mProgressBar.visibility = View.VISIBLE
            mViewModel?.let {
                it.updateDiscoverMenuConfig(generateConfigList(mAdapter!!.getBottomColumnList()))
            }
        } else {
            val intent = Intent()
            intent.putExtra("clickId", clickId)
            setResult(RESULT_OK, intent)
            finishWithAnim()
        }
    }

    private fun hasChanged(hasChanged: Boolean) {
        this.hasChanged = hasChanged
    }

    fun getClickId(): String? {
        return clickId
    }

    fun setClickId(clickId: String?) {
        this.clickId = clickId
    }

    fun getMoreTitlePosition(): Int {
        // indexOf compares against a freshly built title, so the title is found only through
        // DiscoverMenu equality. The result is -1 when the adapter is missing or no element
        // matches.
        return mAdapter?.getData()?.indexOf(discoverTitle()) ?: -1
    }

    /**
     * Sends only each menu's id and name, in list order. A null list yields an empty config.
     */
    private fun generateConfigList(myList: List<DiscoverMenu>?): List<DiscoverMenu> {
        val configList = mutableListOf<DiscoverMenu>()
        myList?.forEach { item ->
            val config = DiscoverMenu()
            config.id = item.id
            config.name = item.name
            configList.add(config)
        }

        return configList
    }

    private fun isContentItem(position: Int): Boolean {
        return mAdapter!!.getItemViewType(position) != TYPE_TITLE
    }

    private fun discoverTitle(): DiscoverMenu {
        return DiscoverMenu().apply {
            type = TYPE_TITLE
            id = "title"
        }
    }

    /**
     * Position 0 is the fixed first menu: it can be neither dragged nor moved out of my section.
     */
    private fun isAllowDragOrDelete(position: Int): Boolean = position != 0
}
