/*
 * Shows the news channels as swipeable tabs: it fetches the channel list through MainViewModel,
 * builds one CategoryFragment per channel and binds them to the ViewPager and the tab bar. Every
 * fetch result comes back through mChannelLiveData. Successful lists rebuild the pages only when
 * the channels differ from mTabs. Failures show the HTTP or server error view only while no tabs
 * exist. Fetches start from initData, onSupportVisible and both error views' reload callbacks, and
 * each shows progress that the observer later hides.
 */
package com.talletia.ztetoutiao.view.main

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.ClickUtils
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.topnews.ZTETopNewsInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.talletia.ztetoutiao.R
import com.talletia.ztetoutiao.adapter.ITEM_TYPE_MENU
import com.talletia.ztetoutiao.adapter.CategoryFragmentAdapter
import com.talletia.ztetoutiao.base.BaseCategoryFragment
import com.talletia.ztetoutiao.base.BaseTopNewsFragment
import com.talletia.ztetoutiao.model.MenuInfo
import com.talletia.ztetoutiao.source.ApiResult
import com.talletia.ztetoutiao.track.EventType
import com.talletia.ztetoutiao.track.TrackManager
import com.talletia.ztetoutiao.utils.ActivityLifecycle
import com.talletia.ztetoutiao.utils.ZTENewsLog
import com.talletia.ztetoutiao.utils.isClicked
import com.talletia.ztetoutiao.utils.setClicked
import com.talletia.ztetoutiao.view.config.MenuConfigDialogFragment
import com.talletia.ztetoutiao.view.detail.CategoryFragment
import com.talletia.ztetoutiao.viewmodel.MainViewModel
import com.talletia.ztetoutiao.widget.HttpErrorView
import com.talletia.ztetoutiao.widget.ServerErrorView
import kotlinx.android.synthetic.main.layout_main_fragment.*

class MainFragment : BaseTopNewsFragment<MainViewModel>(),
    ServerErrorView.OnReloadListener {
    // The selected channel, kept across rebuilds so that the same channel id can be selected again
    // in the new list.
    private var mCurrentMenuInfo: MenuInfo? = null
    private var mAdapter: CategoryFragmentAdapter? = null
    // The channels currently shown, index-aligned with list and the ViewPager pages; whether it is
    // empty decides if error views and progress appear.
    val mTabs = ArrayList<MenuInfo>()
    // Page fragments in the same order as mTabs, refilled by initMenuList.
    val list: MutableList<BaseCategoryFragment> = ArrayList()
    // Records whether the last applied list was served from cache, taken from
    // ApiResult.Success.fromCache.
    private var mLoadFromCache = false
    // Registered on the application in onViewCreated and removed in onDestroyView.
    private var mActivityLifecycle = ActivityLifecycle()

    // Builds the ViewModel through the application-wide AndroidViewModelFactory, with this
    // fragment as the owner of its scope.
    override fun createViewModel(): MainViewModel {
        val factory = ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApp.instance)
        val viewModelProvider = ViewModelProvider(this, factory)
        return viewModelProvider.get(MainViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_main_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with the unregister in onDestroyView; without that pair, each recreation of the
        // view would register the callbacks again.
        activity?.application?.registerActivityLifecycleCallbacks(mActivityLifecycle)
        mHttpErrorView.visibility = View.GONE
        mServerErrorView.visibility = View.GONE
        mMenuConfig.setOnClickListener {
            //快速点击判断
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            // Before a channel list has been applied there is nothing to configure, so the dialog
            // is not opened.
            if (mTabs.isEmpty()) return@setOnClickListener
            val currentItem = mViewPager?.currentItem
            currentItem?.let { index ->
                val fragment = MenuConfigDialogFragment()
                val bundle = Bundle()
                bundle.putInt("extra_current_item", index)
                // mTabs is an ArrayList of MenuInfo, which is what putParcelableArrayList needs;
                // MenuInfo must therefore be Parcelable.
                bundle.putParcelableArrayList("extra_menu_list", mTabs)
                fragment.arguments = bundle
                TrackManager.trackNormal(EventType.VIEW_CHANNEL_LIST)
                fragment.setOnItemClickListener(object : MenuConfigDialogFragment.OnItemClickListener {
                    override fun onItemClick(item: MenuInfo) {
                        // indexOf compares with MenuInfo equality; a returned item that is not in
                        // the current tabs gives -1 and leaves the page unchanged.
                        val indexOf = mTabs.indexOf(item)
                        if (indexOf != -1) {
                            mViewPager?.setCurrentItem(indexOf)
                        }
                    }
                })
                fragment.show(childFragmentManager, "javaClass")
            }
        }
        // Hides the error view and fetches again; the observer hides the progress and shows an
        // error view again if the fetch fails.
        mHttpErrorView.setOnReloadListener(object : HttpErrorView.OnReloadListener {
            override fun onReload() {
                mHttpErrorView.visibility = View.GONE
                mViewModel.getChannelList()
                showProgress(false)
            }
        })
        mServerErrorView.setOnReloadListener(this)
    }

    override fun onNetworkConnected() {
        super.onNetworkConnected()
        // The log line records which implementation the router resolved for this path, with a
        // trace from TraceUtil.of(3), before the service's menu list is reset.
        val service = ARouter.getInstance().build("/cn_com_talletia_topNews/TopNewsService").navigation()
        ZLogger.w(
            "Router",
            "[getRouterService]: /cn_com_talletia_topNews/TopNewsService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}"
        )
        (service as ZTETopNewsInterface).resetMenuInfoList()
    }

    override fun initData() {
        super.initData()
        // First fetch; progress stays visible until the observer receives any Success, Empty,
        // Failure or ServerError result.
        mViewModel.getChannelList()
        showProgress(false)
    }

    override fun initViewObservable() {
        super.initViewObservable()
        mViewModel.mChannelLiveData.observe(this, {
            when (it) {
                is ApiResult.Success -> {
                    it.response?.let { response ->
                        mHttpErrorView.visibility = View.GONE
                        mServerErrorView.visibility = View.GONE
                        // Only list responses are applied; any other response type still hides
                        // both error views and the progress.
                        if (response is List<*>) {
                            // With tabs already shown, the pages are rebuilt only when the
                            // membership changes, so a refetch that returns the same channels
                            // keeps the current pages alive.
                            if (mTabs.isNotEmpty()) {
                                //增减频道或排序
                                var changed = false
                                val menuList = response as List<MenuInfo>
                                ZTENewsLog.d("ListTag", "增加了频道或者减少了频道")
                                // Same size is checked member by member: tabs [a,b,c] and response
                                // [a,b,d] set changed because d is not found, while [c,b,a] finds
                                // every member and leaves the pages as they are.
                                if (menuList.size == mTabs.size) {
                                    menuList.forEach { menu ->
                                        if (mTabs.indexOf(menu) == -1) {
                                            changed = true
                                            return@forEach
                                        }
                                    }
                                    ZTENewsLog.d("ListTag", "频道内容，排序是否有变化  $changed")
                                    if (changed) {
                                        initMenuList(menuList, it)
                                    }
                                } else {
                                    // A different count, such as 5 tabs against 6 returned
                                    // channels, always rebuilds.
                                    initMenuList(menuList, it)
                                }
                            } else {
                                initMenuList(response as List<MenuInfo>, it)
                            }
                        }
                    }
                    hideProgress()
                }
                is ApiResult.Empty -> {
                    //返回为空,不处理
                    ZTENewsLog.d("ListTag", "频道列表为空")
                    mHttpErrorView.visibility = View.GONE
                    mServerErrorView.visibility = View.GONE
                    hideProgress()
                }
                is ApiResult.Failure -> {
                    hideProgress()
                    mServerErrorView.visibility = View.GONE
                    ZTENewsLog.d("ListTag", "获取频道出错  ${it.msg}")
                    // A failed refresh keeps the existing tabs; the network error view appears
                    // only when nothing has loaded yet.
                    when (mTabs.isEmpty()) {
                        true -> {
                            mHttpErrorView.visibility = View.VISIBLE
                        }
                        else -> {
                            //有数据不展示
                        }
                    }
                }
                is ApiResult.ServerError -> {
                    ZTENewsLog.d("ListTag", "获取频道出错  服务器异常  ${it.msg}")
                    hideProgress()
                    mHttpErrorView.visibility = View.GONE
                    when (mTabs.isEmpty()) {
                        true -> {
                            mServerErrorView.visibility = View.VISIBLE
                            // Picks the message: data errors get serverDataError, response errors
                            // pass the server message, and all other cases pass an empty string.
                            when {
                                it.dataError -> {
                                    mServerErrorView?.serverDataError()
                                }
                                it.responseError -> {
                                    mServerErrorView?.serverError(it.msg)
                                }
                                else -> mServerErrorView?.serverError("")
                            }
                        }
                        else -> {
                            //有数据出错就不展示
                        }
                    }
                }
                is ApiResult.NoPermission -> {
                    // Only logs; visibility of progress and of the error views is left as it was.
                    ZTENewsLog.d("ListTag", "没有权限")
                }
            }
        })
    }

    // Rebuilds the pages, adapter, listeners and tab bar from response, then selects the channel
    // that was current before, matched by id.
    private fun initMenuList(
        response: List<MenuInfo>,
        it: ApiResult.Success
    ) {
        try {
            list.clear()
            for (i in response.indices) {
                // Each channel is marked as ITEM_TYPE_MENU before it is put into its page's
                // arguments.
                response[i].itemType = ITEM_TYPE_MENU
                list.add(CategoryFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable("extra_config_menu", response[i])
                    }
                })
            }
            mTabs.clear()
            mTabs.addAll(response)
            mLoadFromCache = it.fromCache
            // A new adapter on each rebuild, so the pager drops the pages of the previous list.
            mAdapter = CategoryFragmentAdapter(childFragmentManager, list)
            mViewPager.adapter = mAdapter
            // Keeps every page alive: with 8 channels, all 8 CategoryFragments stay created while
            // swiping.
            mViewPager.offscreenPageLimit = response.size
            // Removes the listener from the previous rebuild before adding a new one;
            // mTabBar.setViewPager runs afterwards so that whatever it attaches is not cleared.
            mViewPager.clearOnPageChangeListeners()
            mViewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    // Relies on mTabs matching the adapter's pages, which holds because both are
                    // filled from the same response.
                    mCurrentMenuInfo = mTabs[position]
                    TrackManager.trackClickChannelRequest(mCurrentMenuInfo?.id ?: "")
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
            mTabBar.setViewPager(mViewPager, mTabs)
            // Restores the selection by id: a previous id b in the new list [a,c,b] gives index 2,
            // and a channel that was removed falls back to index 0.
            var index = 0
            mCurrentMenuInfo?.let { current ->
                for (i in mTabs.indices) {
                    if (current.id == mTabs[i].id) {
                        index = i
                        break
                    }
                }
            }
            // Guards an empty response, where mTabs[0] would throw.
            if (mTabs.size > 0) {
                mCurrentMenuInfo = mTabs[index]
                mViewPager.currentItem = index
            }
        } catch (e: Exception) {
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Log.d(javaClass.simpleName, "setUserVisibleHint--->$isVisibleToUser")
    }

    // Refetches the channel list each time the fragment becomes visible, unless the clicked flag
    // is set.
    override fun onSupportVisible() {
        super.onSupportVisible()
        ZTENewsLog.d("ListTag", "MainFragment visible----isClicked=${isClicked()}")
        // A set flag suppresses one refresh and is cleared, so the next time the fragment becomes
        // visible it fetches again.
        if (isClicked()) {
            setClicked(false)
            return
        }
        if (isResumed) {
            try {
                mViewModel.getChannelList()
                ZTENewsLog.d("ListTag", "重新获取频道列表")
                // Progress appears only on an empty screen; with tabs present the refresh runs
                // without it.
                if (mTabs.isEmpty()) {
                    showProgress(false)
                }
            } catch (e: Exception) {
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        activity?.application?.unregisterActivityLifecycleCallbacks(mActivityLifecycle)
    }

    // Called by mServerErrorView; it hides that view and fetches again, the same way as the HTTP
    // error reload.
    override fun onNeedReload() {
        mServerErrorView.visibility = View.GONE
        mViewModel.getChannelList()
        showProgress(false)
    }
}
