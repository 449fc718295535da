/*
 * Shows a searchable list of favorites for one data type. Typed text goes into a subject, waits
 * out a 500 ms debounce and then goes to the presenter. The presenter's results come back through
 * the View callbacks, which fill the adapter and show or hide the empty view. Paging uses the
 * create date of the last shown row as its cursor, and each result's noMore flag turns load more
 * on or off. A long press leads through an options dialog and a delete confirmation. There, rows
 * without a parent id are removed through the presenter, while rows with one get a dialog that can
 * open the parent record through the routed message service.
 */
package com.example.ztefavorite.ui

import android.app.Application
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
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
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_favorite_search.*
import java.util.concurrent.TimeUnit

class FavoriteSearchFragment : BaseFragment(), FavoriteSearchContract.View,
    View.OnClickListener {
    /**
     * Latest text from onTextChanged. searchActual checks this field rather than its argument, so
     * a search still waiting in the debounce is dropped if the field was cleared in the meantime.
     */
    private var keywords: CharSequence? = null
    /**
     * Carries trimmed query text from the text watcher into the debounced chain built at the end
     * of initViews.
     */
    var mPublishSubject: PublishSubject<String> = PublishSubject.create<String>()
    private var searchType: String? = null
    private var dataType: String? = null
    /**
     * Handle to that chain; it is disposed in both onDestroyView and onDestroy.
     */
    private var mSearchDisposable: Disposable? = null
    private lateinit var mAdapter: FavoriteAdapter
    private lateinit var mPresenter: FavoriteSearchContract.Presenter<FavoriteSearchContract.View>

    /**
     * Resolved on first use, and the only use is the view-contexts button of the merge dialog. The
     * simple class name, or null, is logged first. The cast then throws if navigation returned
     * null or a type that does not implement IMessageInterface.
     */
    private val mMsgService: IMessageInterface by lazy {
        val service = ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation()
        ZLogger.w(
            "Router",
            "[getRouterService]: /cn_com_talletia_message/messageService = " +
                    (service?.javaClass?.simpleName ?: "null") + ", " + TraceUtil.of(3)
        )
        service as IMessageInterface
    }

    companion object {
        /**
         * Both keys are put even when null. initViews reads them through arguments!!, so the
         * fragment needs an arguments bundle like this one, and a null key reads back as null.
         */
        fun newInstance(searchType: String?, dataType: String?): FavoriteSearchFragment {
            val bundle = Bundle()
            bundle.putString("searchType", searchType)
            bundle.putString("dataType", dataType)
            val searchFragment = FavoriteSearchFragment()
            searchFragment.arguments = bundle
            return searchFragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ):
            View? {
        return inflater.inflate(R.layout.fragment_favorite_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 创建 AppComponents 实例
        val appComponents = FavoriteComponentsImpl(BaseApp.getInstance() as Application)

        // initViews runs before the presenter is assigned. That order works because the presenter
        // is only reached from callbacks that fire later, the earliest being a search emitted at
        // least 500 ms after typing.
        initViews()
        mPresenter = FavoriteSearchPresenter(appComponents, this)
    }

    fun initViews() {
        viewFavoriteSearchEmpty.setTitle(R.string.favorite_empty)
        viewFavoriteSearchEmpty.setSummary(R.string.favorite_empty_summary)
        searchType = arguments!!.getString("searchType")
        dataType = arguments!!.getString("dataType")
        // An empty type, or the literal compared here, hides the type label; any other value is
        // shown as the label.
        if (TextUtils.isEmpty(searchType) || searchType == "全部")
            tv_searchType.visibility = View.GONE
        else
            tv_searchType.text = searchType

        // Pull-up paging starts off and is turned on only by a result that reports more data.
        favoriteRefreshLayout.setEnableLoadMore(false)
        favoriteRefreshLayout.setEnableAutoLoadMore(false)
        favoriteRefreshLayout.setDisableContentWhenRefresh(true)
        favoriteRefreshLayout.setDisableContentWhenLoading(true)
        favoriteRefreshLayout.setOnLoadMoreListener {
            val count: Int = mAdapter.getItemCount()
            // Load more stays enabled after the field is cleared or every row is deleted, so an
            // empty list has no paging cursor and the pull is ended.
            if (count < 1) {
                favoriteRefreshLayout.finishLoadMore(false)
                return@setOnLoadMoreListener
            }
            // The create date of the last shown item is the paging cursor.
            val lastInfo: FavoriteInfo = mAdapter.getList()[count - 1]
            if (lastInfo != null)
                // Sends the cursor with the current field text and data type; the presenter
                // answers through onLoadMoreFavoriteSuccess or onLoadMoreFavoriteError.
                mPresenter.loadMore(lastInfo.getCreateDate(), et_keyword.text.toString(), dataType)
        }
        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.addItemDecoration(
            FavoriteItemDecoration.Builder(context!!)
                .setColor(resources.getColor(R.color.favorite_item_divider))
                .setHeight(R.dimen.favorite_font_5)
                .build()
        )
        mAdapter = FavoriteAdapter(activity!!)
        recycler_view.adapter = mAdapter
        mAdapter.setLongClickListener(object : FavoriteAdapter.OnFavoriteLongClickListener {
            override fun onLongClick(view: View, favoriteInfo: FavoriteInfo) {
                val dialogFragment: FavoriteOptionsDialogFragment =
                    FavoriteOptionsDialogFragment.getInstance()
                // The delete option records a tracking event, opens the confirmation dialog and
                // then dismisses the options dialog.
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
                dialogFragment.show(
                    fragmentManager!!,
                    "favorite_options"
                )
            }
        })
        tv_cancel.setOnClickListener { activity!!.onBackPressed() }
        et_keyword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                keywords = s
            }

            override fun afterTextChanged(s: Editable) {
                // Text made only of spaces passes this check but trims to an empty string, which
                // the filter below drops, so the list stays as it was. Clearing the field empties
                // the list at once, without going through the debounce.
                if (!TextUtils.isEmpty(keywords.toString())) {
                    val filterKey = keywords.toString()
                    mPublishSubject.onNext(filterKey.trim { it <= ' ' })
                } else {
                    mAdapter.removeAllData()
                }
            }
        })
        FavoriteUtils.showSoftInput(et_keyword)
        // The search key only hides the keyboard and consumes the action, because searching is
        // driven by text changes. Any other action returns false, so default handling applies.
        et_keyword.setOnEditorActionListener { v, actionId, event ->
            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                FavoriteUtils.hideSoftInput(et_keyword)
                return@setOnEditorActionListener true
            }
            false
        }
        // Debounce passes on only the last value after 500 ms without a new one. Typing a, ab and
        // abc within that time runs a single search for abc. Results are observed on the main
        // thread because searchActual touches the adapter.
        mSearchDisposable = mPublishSubject.debounce(500, TimeUnit.MILLISECONDS)
            .filter(object : Predicate<String> {
                override fun test(t: String): Boolean {
                    return !TextUtils.isEmpty(t)
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(object : Consumer<String> {
                override fun accept(t: String) {
                    searchActual(t)
                }
            })
            .subscribe()
    }

    /**
     * Confirming deletes directly only a row with an empty parent id, through presenter.remove and
     * later removeSuccess. A row with a parent id gets the merge dialog instead and stays in the
     * list.
     */
    fun showConfirmDialog(favoriteInfo: FavoriteInfo) {
        val dialogFragment: FavoriteConfirmDialogFragment =
            FavoriteConfirmDialogFragment.getInstance()
        dialogFragment.setOnConfirmClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (TextUtils.isEmpty(favoriteInfo.getParentId())) {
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


    private fun searchActual(keyword: String) {
        if (TextUtils.isEmpty(keywords)) return
        mAdapter.setSearchKeyword(keyword)
        // dataType!! throws if the fragment was created with a null data type.
        mPresenter.searchByKey(keyword, dataType!!)
    }

    /**
     * The labels are crossed over. The sure button carries the cancel text and only dismisses,
     * while the cancel button carries the view-contexts text and opens the parent record.
     */
    private fun showMergeConfirmDialog(favoriteInfo: FavoriteInfo) {
        val dialog = CommonDialog(
            activity!!,
            true,
            true
        )
        dialog.setTitleText(getString(R.string.favorite_reminder))
        dialog.setContentText(getString(R.string.favorite_cannot_delete))
        dialog.setSureBtnText(getString(R.string.favorite_cancel))
        dialog.setCancelBtnText(getString(R.string.favorite_view_contexts))
        // Neither an outside touch nor back closes it, so one of the two buttons has to be
        // pressed.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        // 确定回调方法
        dialog.setSureBtnClicklistener(object : CommonDialog.BtnOnclick {
            override fun btnClick(view: View?) {
                dialog.dismiss()
            }
        })
        // 取消回调方法
        dialog.setCancelBtnClicklistener(object : CommonDialog.BtnOnclick {
            override fun btnClick(view: View?) {
                dialog.dismiss()
                // The parent record is what gets opened. Its id and the merged flag are set
                // before toJson so the serialized content describes the parent, then the list's
                // item gets its own back.
                val childId = favoriteInfo.id
                val childMerged = favoriteInfo.merged
                favoriteInfo.id = favoriteInfo.parentId
                favoriteInfo.setMerged(1)
                val enterFavoriteMsgParam = EnterFavoriteMsgParam()
                enterFavoriteMsgParam.bigPath = ""
                enterFavoriteMsgParam.content = JsonUtil.toJson(favoriteInfo)
                favoriteInfo.id = childId
                favoriteInfo.setMerged(childMerged)
                // favoriteId is the parent id, matching the id that was written into content
                // above.
                enterFavoriteMsgParam.favoriteId = favoriteInfo.getParentId()
                enterFavoriteMsgParam.openType = 3
                enterFavoriteMsgParam.reqId = FavoriteUtils.getStreamingNO()
                enterFavoriteMsgParam.originPath = ""
                enterFavoriteMsgParam.savePath = FavoriteUtils.getSavePath()
                enterFavoriteMsgParam.userId = AccountApiUtils.getCurrUserNo()
                mMsgService.enterFavoriteMsg(enterFavoriteMsgParam)
            }
        })
        dialog.show()
    }

    override fun onClick(v: View?) {}

    override fun onInitLoadSearchListSuccess(
        data: List<FavoriteInfo>,
        noMore: Boolean
    ) {
        // noMore set to true turns paging off; false leaves it on for the next pull.
        favoriteRefreshLayout.finishRefresh(true)
        favoriteRefreshLayout.setEnableLoadMore(!noMore)
        favoriteRefreshLayout.finishLoadMore(noMore)
        // An empty result clears the previous list. The empty view is then updated either way.
        if (!data.isEmpty()) {
            mAdapter.setData(data)
        } else {
            mAdapter.removeAllData()
        }
        showEmpty()
    }

    /**
     * A failed search clears the old rows and turns paging off, so no cursor left from the
     * previous list gets used.
     */
    override fun onInitLoadSearchListError(throwable: Throwable) {
        if (mAdapter != null)
            mAdapter.removeAllData()
        favoriteRefreshLayout.setEnableLoadMore(false)
        showEmpty()
    }


    override fun showEmpty() {
        if (mAdapter != null) {
            // A count under 1 shows the empty view, for example after the last row has been
            // removed.
            val show = mAdapter.getItemCount() < 1
            viewFavoriteSearchEmpty.setVisibility(if (show) View.VISIBLE else View.GONE)
        }
    }

    /**
     * Removal from the list waits for the presenter's success callback, so a failed delete leaves
     * the row in place.
     */
    override fun removeSuccess(favoriteInfo: FavoriteInfo) {
        mAdapter.removeItem(favoriteInfo);
        showEmpty()
    }

    override fun removeFailure() {
        showToast(R.string.favorite_delete_failure)
    }

    /**
     * New rows are appended, so the last of them becomes the cursor for the next pull; paging is
     * then switched by noMore as in the first load.
     */
    override fun onLoadMoreFavoriteSuccess(data: List<FavoriteInfo>, noMore: Boolean) {
        mAdapter.addAll(data)
        favoriteRefreshLayout.finishLoadMore(true)
        favoriteRefreshLayout.setEnableLoadMore(!noMore)
        favoriteRefreshLayout.finishLoadMore(noMore)
    }

    /**
     * Paging stays enabled, so another pull retries from the same cursor.
     */
    override fun onLoadMoreFavoriteError(throwable: Throwable) {
        favoriteRefreshLayout.finishLoadMore(false)
    }


    /**
     * Clears the keyword held by the adapter and disposes the search chain as well.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mAdapter != null)
            mAdapter.setSearchKeyword("")
        FavoriteUtils.dispose(mSearchDisposable)
    }

    /**
     * Each new view builds a new chain in initViews, so the chain tied to the old view is disposed
     * here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        FavoriteUtils.dispose(mSearchDisposable)
    }

    /**
     * This and the View callbacks below have empty bodies, so presenter calls to them, including
     * the toast from removeFailure, change nothing on screen.
     */
    override fun showToast(resId: Int) {

    }

    override fun showToast(toastStr: String) {

    }

    override fun manageDestroyable(destroyable: Destroyable) {

    }

    override fun showProgress() {

    }

    override fun showProgress(touchCancelable: Boolean) {

    }

    override fun hideProgress() {

    }

}
