/*
 * Shows a discover screen that pages between a top-news fragment and a space fragment, both
 * supplied by services looked up through ARouter. Building the fragment list forces both lazy
 * services to resolve when this fragment is constructed. onViewCreated wires the adapter, a
 * page-change listener and the top bar to the ViewPager, then opens the second page. The top bar's
 * icon callbacks ask the adapter for its current page and only act on space actions when that page
 * is a DiscoverSpaceHomeFragment. onDestroyView then unregisters this fragment as the bar's
 * listener.
 */
package com.talletia.ztediscover

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import cn.com.talletia.android.util.StatusBarUtils
import cn.com.talletia.app.space.ui.fragment.DiscoverSpaceHomeFragment
import cn.com.talletia.framework.base.templates.BaseFragment
import cn.com.talletia.framework.base.templates.HomeSortableFragment
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.search.From
import cn.com.talletia.router.search.ZTESearchService
import cn.com.talletia.router.space.SpaceInterface
import cn.com.talletia.router.topnews.ShowTopEvent
import cn.com.talletia.router.topnews.ZTETopNewsInterface

import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.talletia.ztediscover.adapter.DiscoverFragmentApdapter
import com.talletia.ztediscover.widget.DiscoverTopBar

import me.yokeyword.fragmentation.ISupportFragment

/**
 * description： 发现主页
 **/
class DiscoverMainFragment : BaseFragment(), HomeSortableFragment, DiscoverTopBar.OnIconClickListener {
    companion object {
        /**
         * Stores the index twice: in the arguments bundle under "index" and directly in the index
         * property.
         */
        fun newInstance(idx:Int): ISupportFragment = DiscoverMainFragment().apply {
            arguments = bundleOf("index" to idx)
            this.index = idx
        }
    }

    /**
     * Each read of index writes a debug log line.
     */
    override var index:Int = 0
        get() {
            Log.d("TabHomeSortable", "index=$field")
            return field
        }

    private var mAdapter : DiscoverFragmentApdapter? = null
    private val spaceService: SpaceInterface by lazy {
        getRouterService<SpaceInterface>("/cn_com_talletia_space/spaceService")
    }
    private val topNewsService: ZTETopNewsInterface by lazy {
        getRouterService<ZTETopNewsInterface>("/cn_com_talletia_topNews/TopNewsService")
    }

    /**
     * Page order is fixed: position 0 is top news and position 1 is the space page. The list must
     * stay below both lazy declarations, because property initializers run top to bottom and the
     * delegates would not exist yet.
     */
    private val fragments:ArrayList<Fragment> = arrayListOf(
            topNewsService.getZTETopNewsFragment() as Fragment,
            spaceService.getDiscoverSpaceMainFragment() as Fragment)

    // 通过ARouter获取服务并记录日志，服务为空时抛出类型转换异常
    private inline fun <reified T> getRouterService(path: String): T {
        val service = ARouter.getInstance().build(path).navigation()
        ZLogger.w("Router", "[getRouterService]: $path = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}")
        return service as T
    }

    /**
     * Called when this tab is chosen in the home screen. The status bar changes are skipped when
     * there is no activity, but the discover click is still tracked.
     */
    override fun onPageSelected() {
        activity?.let {
            StatusBarUtils.setStatusBarLightMode(it, false)
            StatusBarUtils.setStatusBarColor(it, Color.BLACK, false)
        }
        topNewsService.trackClickDiscover()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_discover_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        StatusBarUtils.addMarginTopEqualStatusBarHeight(view.findViewById<DiscoverTopBar>(R.id.mTabBar))
        // Assigned here rather than at construction because it needs childFragmentManager. The
        // icon handlers read it through safe calls, so they do nothing before the view exists.
        mAdapter = DiscoverFragmentApdapter(childFragmentManager, fragments)

        view.findViewById<ViewPager>(R.id.mViewPager).apply {
            adapter = mAdapter
            // With two pages this keeps both child fragments alive, so swiping never recreates
            // either one.
            offscreenPageLimit = fragments.size
        }
        //清空之前的注册事件
        view.findViewById<ViewPager>(R.id.mViewPager).clearOnPageChangeListeners()
        view.findViewById<ViewPager>(R.id.mViewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Only position 0, the top-news page, records a click. Selecting position 1 does
            // nothing.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        topNewsService.trackClickZTENews()
                    }
                }
            }

        })
        view.findViewById<DiscoverTopBar>(R.id.mTabBar).setViewPager(view.findViewById<ViewPager>(R.id.mViewPager))
        view.findViewById<DiscoverTopBar>(R.id.mTabBar).setOnIconClickListener(this)
        //默认显示第二页
        view.findViewById<ViewPager>(R.id.mViewPager).currentItem =  1
    }

    /**
     * The search is started only while the space home page is current, from the discover entry
     * point with an empty string. On the top-news page the tap is ignored.
     */
    override fun onSpaceSearchClick(view: View) {
        if (mAdapter?.getCurrentFragment() != null && mAdapter?.getCurrentFragment() is DiscoverSpaceHomeFragment){
            //圈子的搜索按钮
            getRouterService<ZTESearchService>("/cn_com_talletia_app_ztesearch/searchService")
                .run { startSearchActivity(From.ENTER_FROM_DISCOVER, "") }
        }

    }

    /**
     * The popup menu is shown only while the space home page is current, and it receives the
     * tapped view.
     */
    override fun onAddClick(view: View) {
        if (mAdapter?.getCurrentFragment() != null && mAdapter?.getCurrentFragment() is DiscoverSpaceHomeFragment){
            //圈子的添加按钮
            (mAdapter?.getCurrentFragment() as DiscoverSpaceHomeFragment).showPopMenu(view)
        }
    }

    /**
     * Posts a new ShowTopEvent on LiveEventBus. Any observer of that event type reacts, not only
     * the child pages.
     */
    fun showListTop() {
        LiveEventBus.get<ShowTopEvent>(ShowTopEvent::class.java).post(ShowTopEvent())
    }

    /**
     * Runs on any page, with no check of the current fragment.
     */
    override fun onTopNewsSearchClick(view: View) {
        topNewsService.startTopNewsSearchActivity()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Passes null so the top bar no longer holds this fragment as its listener after the view
        // is gone.
        this.view?.findViewById<DiscoverTopBar>(R.id.mTabBar)?.setOnIconClickListener(null)
    }
}
