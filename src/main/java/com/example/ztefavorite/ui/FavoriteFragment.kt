/*
 * Shows the user's favorites as a list and wires its gestures to a presenter that does the loading
 * and deleting. A new presenter is built and started on every resume, and it reports back through
 * the FavoriteContract.View callbacks: cached data, first load, refresh, load more and removal.
 * Long-pressing a row leads through an options dialog and a confirm dialog to either a delete or,
 * for a child of a merged favorite, a dialog that opens the parent through the routed message
 * service. The fragment registers with that service once its view exists and unregisters when the
 * view is destroyed, so that attachment-download results can redraw the list. The search bar and
 * the type chips each open a search screen with a label and a data-type filter.
 */
package com.example.ztefavorite.ui

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.base.mvp.Destroyable
import cn.com.talletia.framework.base.templates.BaseFragment
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.JsonUtil
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.message.FavoriteMsgObserver
import cn.com.talletia.router.message.IMessageInterface
import cn.com.talletia.router.message.bean.EnterFavoriteMsgParam
import cn.com.talletia.router.message.bean.FavoriteAttachDownLoadResponse
import cn.com.talletia.zui.widgets.dialog.CommonDialog

import com.alibaba.android.arouter.launcher.ARouter
import com.example.ztefavorite.R
import com.example.ztefavorite.adapter.FavoriteAdapter
import com.example.ztefavorite.bean.FavoriteInfo
import com.example.ztefavorite.contract.FavoriteComponentsImpl
import com.example.ztefavorite.contract.FavoriteContract
import com.example.ztefavorite.contract.FavoritePresenter
import com.example.ztefavorite.util.FavoriteTrack
import com.example.ztefavorite.util.FavoriteUtils
import com.example.ztefavorite.view.FavoriteConfirmDialogFragment
import com.example.ztefavorite.view.FavoriteItemDecoration
import com.example.ztefavorite.view.FavoriteOptionsDialogFragment
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.fragment_favorite_list.*

/**
 * 收藏主页面
 */
class FavoriteFragment : BaseFragment(), FavoriteContract.View, View.OnClickListener, FavoriteMsgObserver {
    // Replaced on every onResume, so callers must not keep a reference across resumes.
    private lateinit var mPresenter: FavoriteContract.Presenter<FavoriteContract.View>
    private lateinit var mAdapter: FavoriteAdapter

    // Takes no arguments; the fragment reads nothing from a Bundle.
    companion object {
        internal fun getInstance(): FavoriteFragment {
            return FavoriteFragment()
        }
    }

    // A notification arrives as message 0 and is handled on the looper of the thread that built
    // the fragment. The redraw is queued there rather than run inside the callback.
    @SuppressLint("HandlerLeak")
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 0) {
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_favorite_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // The message service is looked up by route path on each use, not cached. Registering here
        // lets onDownLoadFavoriteMsgAttachNotify reach this fragment, and onDestroyView clears the
        // registration again.
        val messageService = ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_message/messageService = " +
                (messageService?.javaClass?.simpleName ?: "null") + ", " + TraceUtil.of(3))
        (messageService as IMessageInterface).setFavoriteMsgObserver(this)
    }

    override fun onResume() {
        super.onResume()
        // The previous presenter is destroyed before it is replaced, so only the newest one stays
        // started after a resume.
        if (::mPresenter.isInitialized) {
            mPresenter.destroy()
        }
        val provider = FavoriteComponentsImpl(BaseApp.getInstance() as Application)
        mPresenter = FavoritePresenter(provider, this)
        if (::mPresenter.isInitialized) {
            // Starting the presenter begins the load whose results come back through
            // showCachedFavorite and the onInitLoad callbacks.
            mPresenter.start()
        }
    }

    /**
     * Initialize component
     */
    fun initViews() {
        viewFavoriteEmpty.setTitle(R.string.favorite_empty)
        viewFavoriteEmpty.setSummary(R.string.favorite_empty_summary)

        viewFavoriteRetry.setTitle(R.string.favorite_error)
        viewFavoriteRetry.setSummary(R.string.favorite_error_summary)
        viewFavoriteRetry.setRetryBtnText(R.string.favorite_retry)

        // The retry view is hidden as soon as a retry is requested; a failed retry shows it again
        // through onInitLoadFavoriteError and showRetry.
        viewFavoriteRetry.setOnRetryClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mPresenter.retry()
                viewFavoriteRetry.setVisibility(View.GONE)
            }
        })

        favoriteTopBar.setLeftImageClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                activity?.finish()
            }

        })

        // Paging stays off until a successful load reports that more pages exist. The list content
        // is disabled during a refresh or a page load, so taps cannot land on rows that are about
        // to be replaced.
        favoriteRefreshLayout.setEnableLoadMore(false)
        favoriteRefreshLayout.setEnableAutoLoadMore(false)
        favoriteRefreshLayout.setDisableContentWhenRefresh(true)
        favoriteRefreshLayout.setDisableContentWhenLoading(true)
        favoriteRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                mPresenter.refresh()
            }
        })
        favoriteRefreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // Page from the creation date of the last loaded item; with every row deleted there
                // is none, and the pull is ended.
                val lastPosition = mAdapter.itemCount - 1
                if (lastPosition < 0) {
                    favoriteRefreshLayout.finishLoadMore(false)
                    return
                }
                val favoriteInfo = mAdapter.list[lastPosition]
                if (favoriteInfo != null) {
                    mPresenter.loadMore(favoriteInfo.createDate)
                }
            }
        })
        //Click the search
        rlFavoriteSearch.setOnClickListener(this)
        tvFavoriteSearchPage.setOnClickListener(this)
        tvFavoriteSearchDoc.setOnClickListener(this)
        tvFavoriteSearchAudio.setOnClickListener(this)
        tvFavoriteSearchChat.setOnClickListener(this)
        tvFavoriteSearchLink.setOnClickListener(this)
        tvFavoriteSearchPicOrVideo.setOnClickListener(this)
        favoriteRecyclerView.layoutManager = LinearLayoutManager(context)
        // The height is passed as a dimension resource id, which the builder resolves.
        favoriteRecyclerView.addItemDecoration(FavoriteItemDecoration.Builder(context!!)
            .setColor(resources.getColor(R.color.favorite_item_divider))
            .setHeight(R.dimen.favorite_font_5).build()
        )

        mAdapter = FavoriteAdapter(activity!!)
        favoriteRecyclerView.adapter = mAdapter
        // The delete option records a tracking event and opens the confirm dialog before
        // dismissing the options dialog.
        mAdapter.setLongClickListener(object : FavoriteAdapter.OnFavoriteLongClickListener {
            override fun onLongClick(view: View, favoriteInfo: FavoriteInfo) {
                val dialogFragment = FavoriteOptionsDialogFragment.getInstance()
                dialogFragment.setDeleteClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        FavoriteTrack.config()
                            .setEventId(FavoriteTrack.Constant.ID_CANCEL)
                            .setEventTag(getString(R.string.track_tag_favorite_cancel))
                            .track()
                        showConfirmDialog(favoriteInfo)
                        dialogFragment.dismiss()
                    }
                })
                dialogFragment.show(fragmentManager!!, "favorite_options")
            }
        })
    }

    /**
     * Displays the confirm dialog
     */
    fun showConfirmDialog(favoriteInfo: FavoriteInfo) {
        val dialogFragment = FavoriteConfirmDialogFragment.getInstance()
        dialogFragment.setOnConfirmClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A favorite with no parentId is deleted through the presenter, and the result
                // arrives at removeSuccess or removeFailure. A row with a parentId is part of a
                // merged favorite and is not deleted on its own: the user is offered its parent
                // instead.
                if (TextUtils.isEmpty(favoriteInfo.parentId)) {
                    mPresenter.remove(favoriteInfo)
                    dialogFragment.dismiss()
                } else {
                    showMergeConfirmDialog(favoriteInfo)
                    dialogFragment.dismiss()
                }
            }

        })
        dialogFragment.show(fragmentManager!!, "favorite_delete_confirm")
    }

    private fun showMergeConfirmDialog(favoriteInfo: FavoriteInfo) {
        // Back presses and outside touches are both disabled, so the user must choose a button.
        // The "sure" button, labelled as cancel, only closes the dialog. The "cancel" button,
        // labelled as viewing the contexts, opens the parent.
        var dialog = CommonDialog(activity!!, true, true)
        dialog.setTitleText(getString(R.string.favorite_reminder))
        dialog.setContentText(getString(R.string.favorite_cannot_delete))
        dialog.setSureBtnText(getString(R.string.favorite_cancel))
        dialog.setCancelBtnText(getString(R.string.favorite_view_contexts))

        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)

        dialog.setSureBtnClicklistener(object : CommonDialog.BtnOnclick {
            override fun btnClick(view: View?) {
                dialog.dismiss()
            }
        });

        dialog.setCancelBtnClicklistener(object : CommonDialog.BtnOnclick {
            override fun btnClick(view: View?) {
                dialog.dismiss()

                // Merged favorites are opened through their parent to show the original messages
                val childId = favoriteInfo.id
                val childMerged = favoriteInfo.merged
                // The row is briefly rewritten to look like its parent, so that the fallback
                // serialization describes the parent. Example: a child with id "c7" and parentId
                // "p3" becomes id "p3" with merged 1. If the list holds a top-level row with id
                // "p3", that row is serialized instead.
                favoriteInfo.id = favoriteInfo.parentId
                favoriteInfo.merged = 1
                val param = EnterFavoriteMsgParam()
                param.bigPath = ""
                // the parent as the list loaded it, on whichever page (the cache holds the last page only)
                param.content = JsonUtil.toJson(mAdapter.list.firstOrNull { it.id == favoriteInfo.parentId && TextUtils.isEmpty(it.parentId) } ?: favoriteInfo)
                // The child's own id and merged flag are restored right after serializing, because
                // the adapter still shows this object as the child row.
                favoriteInfo.id = childId
                favoriteInfo.merged = childMerged
                // The parent id is sent as the favorite to open, whichever object was serialized.
                param.favoriteId = favoriteInfo.parentId
                param.openType = 3
                param.reqId = FavoriteUtils.getStreamingNO()
                param.originPath = ""
                param.savePath = FavoriteUtils.getSavePath()
                param.userId = AccountApiUtils.getCurrUserNo()
                val messageService = ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation()
                ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_message/messageService = " +
                        (messageService?.javaClass?.simpleName ?: "null") + ", " + TraceUtil.of(3))
                (messageService as IMessageInterface).enterFavoriteMsg(param)
            }
        })

        dialog.show()
    }

    // Cached rows are shown before any network result, and showEmpty then chooses between the list
    // and the empty view.
    override fun showCachedFavorite(data: List<FavoriteInfo>) {
        viewFavoriteRetry.setVisibility(View.GONE)
        favorite_ll_search.setVisibility(View.VISIBLE)
        mAdapter.setData(data)
        showEmpty()
    }

    override fun onInitLoadFavoriteSuccess(data: List<FavoriteInfo>, noMore: Boolean) {
        viewFavoriteRetry.setVisibility(View.GONE)
        favorite_ll_search.setVisibility(View.VISIBLE)
        favoriteRefreshLayout.finishRefresh(true)
        // The load-more footer is enabled only when the presenter reports further pages.
        favoriteRefreshLayout.setEnableLoadMore(!noMore)
        favoriteRefreshLayout.finishLoadMore(noMore)
        // Both branches end in showEmpty. With an empty result the adapter keeps whatever it
        // already held, such as cached rows, and the empty view appears only if nothing is left.
        if (!data.isEmpty()) {
            mAdapter.setData(data)
            showEmpty()
        } else {
            showEmpty()
        }
    }

    override fun onInitLoadFavoriteError(throwable: Throwable?) {
        favoriteRefreshLayout.setEnableLoadMore(false)
        showRetry()
    }

    // An empty refresh result leaves the current rows in place instead of clearing them.
    override fun onRefreshFavoriteSuccess(data: List<FavoriteInfo>, noMore: Boolean) {
        favoriteRefreshLayout.finishRefresh(true)
        favoriteRefreshLayout.setEnableLoadMore(!noMore)
        favoriteRefreshLayout.finishLoadMore(noMore)
        if (data.isNotEmpty()) {
            mAdapter.setData(data)
        }
    }

    // The existing rows are kept on a failed refresh; only paging is switched off.
    override fun onRefreshFavoriteError(throwable: Throwable?) {
        favoriteRefreshLayout.finishRefresh(false)
        favoriteRefreshLayout.setEnableLoadMore(false)
    }

    // New pages are appended after the existing rows. The next load-more reads its creation date
    // from the last of these rows.
    override fun onLoadMoreFavoriteSuccess(data: List<FavoriteInfo>, noMore: Boolean) {
        mAdapter.addAll(data)
        favoriteRefreshLayout.finishLoadMore(true)
        favoriteRefreshLayout.setEnableLoadMore(!noMore)
        favoriteRefreshLayout.finishLoadMore(noMore)
    }

    override fun onLoadMoreFavoriteError(throwable: Throwable?) {
        favoriteRefreshLayout.finishLoadMore(false)
    }

    /**
     * Displays no content
     */
    override fun showEmpty() {
        // With zero rows the empty view replaces the search bar; with one or more rows the list
        // and the search bar are shown. The retry view is hidden in both cases.
        val isEmpty = mAdapter.itemCount < 1
        viewFavoriteRetry.setVisibility(View.GONE)
        if (isEmpty) {
            viewFavoriteEmpty.setVisibility(View.VISIBLE);
            favorite_ll_search.setVisibility(View.GONE)
        } else {
            viewFavoriteEmpty.setVisibility(View.GONE);
            favorite_ll_search.setVisibility(View.VISIBLE)
        }
    }

    // The row is removed locally without reloading. Deleting the last row makes showEmpty show the
    // empty view.
    override fun removeSuccess(favoriteInfo: FavoriteInfo) {
        mAdapter.removeItem(favoriteInfo)
        showEmpty()
    }

    // The observer is cleared when the view goes, so the message service stops calling back into
    // an adapter whose view is gone.
    override fun onDestroyView() {
        super.onDestroyView()
        val messageService = ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_message/messageService = " +
                (messageService?.javaClass?.simpleName ?: "null") + ", " + TraceUtil.of(3))
        (messageService as IMessageInterface).setFavoriteMsgObserver(null)
    }

    // The presenter built by the latest onResume is destroyed with the fragment.
    override fun onDestroy() {
        super.onDestroy()
        if (mPresenter != null) {
            mPresenter.destroy()
        }
    }

    override fun removeFailure() {
        showToast(R.string.favorite_delete_failure)
    }

    override fun manageDestroyable(destroyable: Destroyable) {
    }

    override fun hideProgress() {
    }

    override fun showProgress() {
    }

    override fun showProgress(touchCancelable: Boolean) {
    }

    override fun showToast(resId: Int) {
    }

    override fun showToast(toastStr: String) {
    }

    // The search bar opens the general search with a fixed label and an empty data type. Each chip
    // opens the tab search with its own visible text as the label and a data-type string, for
    // example the picture-or-video chip sends "3,5", which holds two codes.
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.rlFavoriteSearch -> {
                ZLogger.i("Router", "[startNavigation]: /zetfavorite/favoritesearch, " + TraceUtil.of(3))
                ARouter.getInstance().build("/zetfavorite/favoritesearch")
                    .withString("searchType", "全部")
                    .withString("dataType", "")
                    .navigation(null, null)
            }
            R.id.tvFavoriteSearchPage -> {
                ZLogger.i("Router", "[startNavigation]: /zetfavorite/favoritetabsearch, " + TraceUtil.of(3))
                ARouter.getInstance().build("/zetfavorite/favoritetabsearch")
                    .withString("searchType", tvFavoriteSearchPage.getText().toString())
                    .withString("dataType", "6")
                    .navigation(null, null)
            }
            R.id.tvFavoriteSearchDoc -> {
                ZLogger.i("Router", "[startNavigation]: /zetfavorite/favoritetabsearch, " + TraceUtil.of(3))
                ARouter.getInstance().build("/zetfavorite/favoritetabsearch")
                    .withString("searchType", tvFavoriteSearchDoc.getText().toString())
                    .withString("dataType", "4")
                    .navigation(null, null)
            }
            R.id.tvFavoriteSearchAudio -> {
                ZLogger.i("Router", "[startNavigation]: /zetfavorite/favoritetabsearch, " + TraceUtil.of(3))
                ARouter.getInstance().build("/zetfavorite/favoritetabsearch")
                    .withString("searchType", tvFavoriteSearchAudio.getText().toString())
                    .withString("dataType", "2")
                    .navigation(null, null)
            }
            R.id.tvFavoriteSearchChat -> {
                ZLogger.i("Router", "[startNavigation]: /zetfavorite/favoritetabsearch, " + TraceUtil.of(3))
                ARouter.getInstance().build("/zetfavorite/favoritetabsearch")
                    .withString("searchType", tvFavoriteSearchChat.getText().toString())
                    .withString("dataType", "1")
                    .navigation(null, null)
            }
            R.id.tvFavoriteSearchLink -> {
                ZLogger.i("Router", "[startNavigation]: /zetfavorite/favoritetabsearch, " + TraceUtil.of(3))
                ARouter.getInstance().build("/zetfavorite/favoritetabsearch")
                    .withString("searchType", tvFavoriteSearchLink.getText().toString())
                    .withString("dataType", "7")
                    .navigation(null, null)
            }
            R.id.tvFavoriteSearchPicOrVideo -> {
                ZLogger.i("Router", "[startNavigation]: /zetfavorite/favoritetabsearch, " + TraceUtil.of(3))
                ARouter.getInstance().build("/zetfavorite/favoritetabsearch")
                    .withString("searchType", tvFavoriteSearchPicOrVideo.getText().toString())
                    .withString("dataType", "3,5")
                    .navigation(null, null)
            }
        }
    }

    // Hides both the list's search bar and the empty view, so only the retry view is visible after
    // a failed first load.
    private fun showRetry() {
        favorite_ll_search.setVisibility(View.GONE)
        viewFavoriteEmpty.setVisibility(View.GONE)
        viewFavoriteRetry.setVisibility(View.VISIBLE)
    }


    // Refreshes the list once a favorite attachment download has succeeded
    override fun onDownLoadFavoriteMsgAttachNotify(response: FavoriteAttachDownLoadResponse) {
        // Only successful downloads trigger a redraw. A zero delay still goes through the handler,
        // so the adapter is touched on the handler's looper and not on the caller's thread.
        if (response.success) {
            handler.sendEmptyMessageDelayed(0, 0)
        }
    }
}
