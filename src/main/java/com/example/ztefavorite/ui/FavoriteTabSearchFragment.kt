/*
 * Shows the user's favorites filtered by the dataType argument, with searchType as the title, and
 * lets the user delete an item or open the merged block it belongs to. initViews, run from
 * onViewCreated, reads the arguments and builds the adapter. Each onResume then creates a fresh
 * presenter and requests the list. The presenter reports back through the View callbacks, which
 * fill or clear the adapter, switch paging on or off and toggle the empty view. A long press
 * starts the delete flow: a standalone item goes to the presenter's remove, while an item with a
 * parentId gets a dialog that can open its parent block through the message module.
 */
package com.example.ztefavorite.ui

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.base.mvp.Destroyable
import cn.com.talletia.framework.base.templates.BaseFragment
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.JsonUtil
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.message.IMessageInterface
import cn.com.talletia.router.message.bean.EnterFavoriteMsgParam
import cn.com.talletia.zui.widgets.dialog.CommonDialog

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.example.ztefavorite.R
import com.example.ztefavorite.adapter.FavoriteAdapter
import com.example.ztefavorite.bean.FavoriteInfo
import com.example.ztefavorite.contract.FavoriteComponentsImpl
import com.example.ztefavorite.contract.FavoriteSearchContract
import com.example.ztefavorite.contract.FavoriteSearchPresenter
import com.example.ztefavorite.util.FavoriteTrack
import com.example.ztefavorite.util.FavoriteUtils
import com.example.ztefavorite.view.FavoriteConfirmDialogFragment
import com.example.ztefavorite.view.FavoriteItemDecoration
import com.example.ztefavorite.view.FavoriteOptionsDialogFragment
import com.scwang.smartrefresh.layout.api.RefreshLayout

import android.text.TextUtils

import kotlinx.android.synthetic.main.fragment_favorite_tab_search.*

/**
 * 说明：收藏-Tab-更多-查询
 */
class FavoriteTabSearchFragment: BaseFragment(), FavoriteSearchContract.View, View.OnClickListener {

    // Replaced on every onResume, so loadMore and remove always go to the newest presenter; the
    // lateinit field is unset until the first resume.
    private lateinit var mPresenter: FavoriteSearchContract.Presenter<FavoriteSearchContract.View>
    private lateinit var mAdapter: FavoriteAdapter
    // Filled from the arguments in initViews; dataType is the filter for both the initial search
    // and every loadMore page, and onResume's dataType!! throws if the argument was never set.
    private var searchType:String? = null
    private var dataType:String? = null
    //消息模块
    private val mMsgService: IMessageInterface by lazy{
        // Resolved only on first use, which is the merged dialog's view button; if navigation
        // returns null, the cast throws.
        val service = ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_message/messageService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}")
        service as IMessageInterface
    }

    companion object{
        /**
         * The bundle keys must match the ones initViews reads back, since the fragment only gets
         * its filter through these arguments.
         */
        fun newInstance(searchType: String?, dataType: String?) : FavoriteTabSearchFragment{
            val arg = Bundle()
            arg.putString("searchType", searchType)
            arg.putString("dataType", dataType)
            return FavoriteTabSearchFragment().apply {
                arguments = arg
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_favorite_tab_search, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onResume() {
        super.onResume()
        // A new presenter each time the fragment resumes, so coming back from the search screen or
        // from the message module reloads the whole list from the first page with an empty key.
        mPresenter = FavoriteSearchPresenter(FavoriteComponentsImpl(BaseApp.instance as Application), this)
        mPresenter.searchByKey("", dataType!!)
    }
    /**
     * 初始化控件
     */
    private fun initViews(){
        viewFavoriteSearchEmpty.setTitle(R.string.favorite_empty)
        viewFavoriteSearchEmpty.setSummary(R.string.favorite_empty_summary)
        // arguments!! assumes the fragment was built through newInstance; a bare constructor call
        // throws here.
        searchType = arguments!!.getString("searchType")
        dataType = arguments!!.getString("dataType")
        favoriteTopBar.setTitleText(searchType)
        favoriteTopBar.setLeftImageClickListener(View.OnClickListener {
            activity?.finish()
        })
        // The search bar opens the search screen with a fixed searchType and an empty dataType,
        // not this tab's own values.
        rlFavoriteSearch.setOnClickListener(View.OnClickListener {
            ZLogger.i("Router", "[startNavigation]: /zetfavorite/favoritesearch, ${TraceUtil.of(3)}")
            val postcard = ARouter.getInstance().build("/zetfavorite/favoritesearch")
            postcard.withString("searchType", "全部")
            postcard.withString("dataType", "")
            postcard.navigation(null as Context?, null as NavigationCallback?)
        })
        // Refresh and load-more both start disabled; only a successful initial load with noMore
        // false turns load-more on. Content is blocked during loading so rows can't be tapped
        // while a page is arriving.
        favoriteRefreshLayout.setEnableRefresh(false)
        favoriteRefreshLayout.setEnableLoadMore(false)
        favoriteRefreshLayout.setEnableAutoLoadMore(false)
        favoriteRefreshLayout.setDisableContentWhenRefresh(true)
        favoriteRefreshLayout.setDisableContentWhenLoading(true)
        // Paging uses the last item's createDate as the cursor. It only runs after a first load
        // has re-enabled load-more with noMore false; if every row was deleted since, there is no
        // cursor and the pull is ended.
        favoriteRefreshLayout.setOnLoadMoreListener { it: RefreshLayout ->
            if (mAdapter.itemCount < 1) {
                favoriteRefreshLayout.finishLoadMore(false)
                return@setOnLoadMoreListener
            }
            // The last visible row is the cursor, passed with an empty key and the same dataType
            // as the first page.
            var data: FavoriteInfo? = mAdapter.list[mAdapter.itemCount - 1] as FavoriteInfo
            if (data != null) {
                mPresenter.loadMore(data.createDate, "", dataType)
            }
        }
        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.addItemDecoration(FavoriteItemDecoration.Builder(context!!)
                .setColor(resources.getColor(R.color.favorite_item_divider))
                .setHeight(R.dimen.favorite_font_5)
                .build())
        mAdapter = FavoriteAdapter(activity!!)
        recycler_view.adapter = mAdapter
        // Delete goes one of two ways: an empty parentId means the item stands alone and can be
        // removed, otherwise the item belongs to a merged block and is not deleted here.
        mAdapter.setLongClickListener(object : FavoriteAdapter.OnFavoriteLongClickListener {
            override fun onLongClick(view: View, favoriteInfo: FavoriteInfo) {
                var fragment = FavoriteOptionsDialogFragment.getInstance()
                fragment.setDeleteClickListener(View.OnClickListener {
                    // The cancel event is tracked as soon as delete is tapped, before either
                    // dialog, so it is counted even if the user backs out afterwards.
                    FavoriteTrack
                        .config()
                        .setEventId(FavoriteTrack.Constant.ID_CANCEL)
                        .setEventTag(getString(R.string.track_tag_favorite_cancel))
                        .track()
                    if(TextUtils.isEmpty(favoriteInfo.parentId)){
                        showConfirmDialog(favoriteInfo)
                        fragment.dismiss()
                    } else {
                        showMergeConfirmDialog(favoriteInfo)
                        fragment.dismiss()
                    }
                })
                fragment.show(fragmentManager!!, "favorite_options")
            }
        })
    }



    /**
     * 展示删除确认弹window
     */
    fun showConfirmDialog(favoriteInfo: FavoriteInfo){
        var confirmDialogFragment = FavoriteConfirmDialogFragment.getInstance()
        confirmDialogFragment.setOnConfirmClickListener(confirmListener = View.OnClickListener {
            // The outcome arrives later through removeSuccess or removeFailure; the dialog closes
            // without waiting for it.
            mPresenter.remove(favoriteInfo)
            confirmDialogFragment.dismiss()
        })
        confirmDialogFragment.show(fragmentManager!!, "favorite_delete_confirm")
    }

    /**
     * 展示文件合并提示弹window
     */
    internal fun showMergeConfirmDialog(favoriteInfo: FavoriteInfo){
        // The positive button carries the cancel label and only closes the dialog, while the
        // negative button opens the block's contents. Outside touches and back are disabled, so
        // one of the two buttons must be chosen.
        val dialog = CommonDialog(activity!!, true, true)
        dialog.setTitleText(getString(R.string.favorite_reminder))
        dialog.setContentText(getString(R.string.favorite_cannot_delete))
        dialog.setSureBtnText(getString(R.string.favorite_cancel))
        dialog.setCancelBtnText(getString(R.string.favorite_view_contexts))
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setSureBtnClicklistener(object : CommonDialog.BtnOnclick {
            override fun btnClick(view: View) {
                dialog.dismiss()
            }
        })
        dialog.setCancelBtnClicklistener(object : CommonDialog.BtnOnclick {
            override fun btnClick(view: View) {
                dialog.dismiss()
                // The passed object is changed in place only while it is serialised: id holds the
                // parent's id and merged is 1, so the message module receives the parent block,
                // then the list's item gets its own back.
                val childId = favoriteInfo.id
                val childMerged = favoriteInfo.merged
                favoriteInfo?.id = favoriteInfo.parentId
                favoriteInfo?.merged = 1   //查看功能合并块
                //查看消息内容---拆分成单条插入协同卡片
                val param = EnterFavoriteMsgParam()
                param.bigPath = ""
                param.content = JsonUtil.toJson(favoriteInfo)
                favoriteInfo.id = childId
                favoriteInfo.merged = childMerged
                // Read after id is restored; parentId itself is never changed, so this is the
                // parent block's id.
                param.favoriteId = favoriteInfo.parentId
                param.openType = 3
                // A new request number is drawn on each tap, so opening the same block twice gives
                // two requests.
                param.reqId = FavoriteUtils.getStreamingNO()
                param.originPath = ""
                param.savePath = FavoriteUtils.getSavePath()
                param.userId = AccountApiUtils.getCurrUserNo()
                mMsgService.enterFavoriteMsg(param)
            }
        })
        dialog.show()
    }

    override fun onClick(view: View?) {

    }

    override fun onInitLoadSearchListSuccess(data: List<FavoriteInfo>, noMore: Boolean) {
        favoriteRefreshLayout.finishRefresh(true)
        // Paging stays on only while the presenter reports more rows; with noMore true, load-more
        // is switched off until the next resume.
        favoriteRefreshLayout.setEnableLoadMore(!noMore)
        favoriteRefreshLayout.finishLoadMore(noMore)
        // An empty result clears the adapter's previous rows, and the empty view is then updated
        // from the current count.
        if (!data.isEmpty()){
            mAdapter.setData(data)
        } else {
            mAdapter.removeAllData()
        }
        showEmpty()
    }

    override fun onInitLoadSearchListError(throwable: Throwable) {
        // Clearing the rows also removes the paging cursor, so load-more is switched off along
        // with them.
        mAdapter?.removeAllData()
        favoriteRefreshLayout.setEnableLoadMore(false)
        showEmpty()
    }

    override fun showEmpty() {
        if (mAdapter != null){
            // The empty view shows at zero rows and hides at one or more; for example, a
            // removeSuccess that takes out the last row brings it back.
            val noData: Boolean = mAdapter.itemCount < 1
            viewFavoriteSearchEmpty.visibility = if (!noData) View.GONE else View.VISIBLE
        }
    }

    // Progress and toast calls from the presenter land on these empty bodies and have no visible
    // effect.
    override fun showProgress() {

    }

    override fun showProgress(touchCancelable: Boolean) {

    }

    override fun hideProgress() {

    }

    override fun manageDestroyable(destroyable: Destroyable) {

    }

    override fun showToast(resId: Int) {

    }

    override fun showToast(toastStr: String) {

    }

    override fun removeSuccess(favoriteInfo: FavoriteInfo) {
        // The row is removed only after the presenter confirms it, so the list never drops an item
        // that is still stored.
        mAdapter.removeItem(favoriteInfo)
        showEmpty()
    }

    override fun removeFailure() {
        // This resolves to the empty showToast below, so a failed delete leaves the row in place
        // without any message.
        showToast(R.string.favorite_delete_failure)
    }

    override fun onLoadMoreFavoriteSuccess(data: List<FavoriteInfo>, noMore: Boolean) {
        // New rows are appended after the cursor row, and load-more stays on only while noMore is
        // false.
        mAdapter.addAll(data)
        favoriteRefreshLayout.finishLoadMore(true)
        favoriteRefreshLayout.setEnableLoadMore(!noMore)
        favoriteRefreshLayout.finishLoadMore(noMore)
    }

    override fun onLoadMoreFavoriteError(throwable: Throwable) {
        // Nothing is appended and load-more stays enabled, so pulling again retries from the same
        // last row.
        favoriteRefreshLayout.finishLoadMore(false)
    }

    override fun onDestroy() {
        super.onDestroy()

        // The adapter's keyword is reset when the fragment is destroyed.
        mAdapter?.setSearchKeyword("")
    }
}
