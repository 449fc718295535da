/*
 * Shows discover menus as tabs over a ViewPager of MicroserviceFragment pages. initView asks
 * MainViewModel for the menu config, and the observer in initViewObservable replaces mMenuList on
 * success and rebuilds the pages through initMenuLayout; a failure shows a toast. The menu button
 * sends the current list to DiscoverMenuManagerDragActivity, and onActivityResult takes back the
 * edited list, rebuilds and reselects a tab by id. Tab index i always refers to mMenuList[i], so
 * the list, mFragments and the adapter must be rebuilt together.
 */
package com.talletia.ztebigzee.view.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.ClickUtils
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.search.ZTESearchService

import com.alibaba.android.arouter.launcher.ARouter
import com.talletia.ztebigzee.R
import com.talletia.ztebigzee.adapter.DiscoverFragmentPagerAdapter
import com.talletia.ztebigzee.base.BaseRecommandFragment
import com.talletia.ztebigzee.bean.ApiResult
import com.talletia.ztebigzee.bean.DiscoverMenu
import com.talletia.ztebigzee.track.DicoverTrackManager
import com.talletia.ztebigzee.utils.isEmpty
import com.talletia.ztebigzee.utils.ToastUtil
import com.talletia.ztebigzee.utils.REQCODE_MENU_MANAGER
import com.talletia.ztebigzee.view.filters.DiscoverMenuManagerDragActivity
import com.talletia.ztebigzee.viewmodel.MainViewModel
import com.talletia.ztebigzee.widget.EasyTabBarTxtScroll

import java.io.Serializable

class MainFragment : BaseRecommandFragment<MainViewModel>() {

    /**
     * Rebuilt from scratch by initMenuLayout; entry i is the page for mMenuList[i].
     */
    private val mFragments = mutableListOf<MicroserviceFragment>()
    private var mMenuList = ArrayList<DiscoverMenu>()
    /**
     * Id of the menu that was showing when the manager opened, used to restore that tab when the
     * result carries no clickId.
     */
    private var selectId: String? = null
    /**
     * Last clickId returned by the menu manager.
     */
    private var id: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.main_fragment_layout, container, false)

    }

    override fun initView() {
        // Only starts the load; the result arrives through mConfigLiveData, which
        // initViewObservable observes.
        mViewModel.loadDiscoverMenuConfig()
        view!!.findViewById<TextView>(R.id.mSearchLabel)
            .setText(getString(R.string.big_zee_search_label_text))
        GlideUtils.loadImageFromRes(context, R.drawable.ic_mkt02, view!!.findViewById(R.id.mIvBg))
        DicoverTrackManager.trackWikiEvent()
        DicoverTrackManager.trackEnterMtkService()

    }

    override fun initListener() {
        view!!.findViewById<ImageView>(R.id.mIvBack).setOnClickListener {
            activity?.finish()
            activity?.overridePendingTransition(R.anim.left_in, R.anim.right_out)
        }
        view!!.findViewById<RelativeLayout>(R.id.mSearchLayout).setOnClickListener {
            val routerService = ARouter.getInstance().build("/cn_com_talletia_app_ztesearch/searchService").navigation()
            ZLogger.w(
                "Router",
                "[getRouterService]: /cn_com_talletia_app_ztesearch/searchService = ${routerService?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}"
            )
            var searchService:ZTESearchService? = routerService as? ZTESearchService
            searchService?.startBigZeeActivity()
        }

        view!!.findViewById<LinearLayout>(R.id.mConfigMenus)
            .setOnClickListener {
                // Nothing can be managed before the config has loaded, and quick repeated taps are
                // dropped so the manager opens only once.
                if (mMenuList.isEmpty()) return@setOnClickListener
                if (ClickUtils.isFastClick()) return@setOnClickListener
                DicoverTrackManager.trackKnowledgeConfig()
                // The current tab is remembered by id, not index, because the manager can reorder
                // the list. For example, if id "x" sits at index 2 and is moved to index 0, the
                // tab is found again at 0.
                selectId = mMenuList[view!!.findViewById<ViewPager>(R.id.mViewPager).currentItem].id
                val intent = Intent(context, DiscoverMenuManagerDragActivity::class.java)
                // The whole list goes under "DISCOVER_MENU", the same key onActivityResult reads
                // back.
                intent.putExtra(
                    "DISCOVER_MENU",
                    mMenuList as Serializable
                )
                startActivityForResult(intent, REQCODE_MENU_MANAGER)
            }

        // Added here and removed in onDestroyView, so the listener is tied to the view's lifetime.
        view!!.findViewById<ViewPager>(R.id.mViewPager)
            .addOnPageChangeListener(mPageChangeListener)

    }

    override fun initViewObservable() {
        mViewModel.mConfigLiveData.observe(this, Observer {
            when (it) {
                is ApiResult.Success -> {
                    mMenuList.clear()
                    // The contents are replaced rather than appended, so a repeated delivery does
                    // not duplicate menus.
                    mMenuList.addAll(it.response as List<DiscoverMenu>)
                    initMenuLayout()
                }
                is ApiResult.Failure -> {
                    ToastUtil.show(it.msg)
                }
                else -> {
                }
            }
        })
    }

    override fun createViewModel(): MainViewModel {
        val viewModelProvider = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(
                requireActivity().application
            )
        )
        return viewModelProvider.get(MainViewModel::class.java)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        view!!.findViewById<ViewPager>(R.id.mViewPager)
            .removeOnPageChangeListener(mPageChangeListener)
    }

    /**
     * Every activity launched through this fragment, including the menu manager, enters with the
     * bottom_in animation.
     */
    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        super.startActivityForResult(intent, requestCode)
        activity?.overridePendingTransition(R.anim.bottom_in, 0)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a confirmed result that carries data from the menu manager is handled; a cancel
        // leaves the current tabs unchanged.
        if (requestCode == REQCODE_MENU_MANAGER
            && resultCode == Activity.RESULT_OK
            && data != null) {
            if (data.getSerializableExtra("DISCOVER_MENU") != null) {
                // The returned list replaces mMenuList, and the pages are rebuilt before any tab
                // is selected, so the indices below follow the new order.
                mMenuList =
                    data.getParcelableArrayListExtra<DiscoverMenu>("DISCOVER_MENU") as ArrayList<DiscoverMenu>
                initMenuLayout()

                // With no clickId, the tab that was showing when the manager opened is reselected
                // by matching selectId. If that menu was removed, no tab is clicked.
                if (TextUtils.isEmpty(data.getStringExtra("clickId"))){
                    for (i in 0 until mMenuList.size){
                       if (selectId==mMenuList[i].id){
                           view!!.findViewById<EasyTabBarTxtScroll>(R.id.mTabBar).setClick(i)
                        break
                    }
                   }
            }
            }

            // A clickId, when present, decides the tab: clickId "b" in the list [a, b, c] selects
            // index 1. No match leaves the selection as it is.
            if (!TextUtils.isEmpty(data.getStringExtra("clickId"))) {
                id = data.getStringExtra("clickId")
                for (j in 0 until mMenuList.size ){
                    if (id==mMenuList[j].id){
                        view!!.findViewById<EasyTabBarTxtScroll>(R.id.mTabBar).setClick(j)
                        break
                    }
                }
            }
        }

    }
    private val mPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        // Records a view event on each page change, but only once menus have loaded.
        override fun onPageSelected(position: Int) {
            if (!isEmpty(mMenuList)) {
                DicoverTrackManager.trackWikiEvent()
            }
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }

    /**
     * Rebuilds the fragments, adapter and tab bar from mMenuList; called after each config load
     * and after the manager returns.
     */
    private fun initMenuLayout() {
        mFragments.clear()
        for (i in mMenuList.indices) {
            mFragments.add(MicroserviceFragment.newInstance(mMenuList[i],i))
        }
        val mainFragmentAdapter = DiscoverFragmentPagerAdapter(
            childFragmentManager,
            mMenuList,
            mFragments
        )
        view!!.findViewById<ViewPager>(R.id.mViewPager).adapter = (mainFragmentAdapter)
        // The offscreen limit equals the menu count, so every page is kept as the user swipes.
        view!!.findViewById<ViewPager>(R.id.mViewPager).offscreenPageLimit = (mMenuList.size)
        // The tab bar is bound after the adapter is set, so it reads the new set of pages.
        view!!.findViewById<EasyTabBarTxtScroll>(R.id.mTabBar).setViewPager(view!!.findViewById<ViewPager>(R.id.mViewPager))
    }
}
