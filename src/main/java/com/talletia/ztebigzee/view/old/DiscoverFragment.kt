/*
 * Shows a top bar and a tab strip over a ViewPager, with one MicroserviceFragment page for each
 * discover menu entry. The parcelable DiscoverType passed to newInstance is read back in onCreate
 * and supplies the bar title. initView asks the view model for the menu config, and the observer
 * in initViewObservable fills mMenuList and rebuilds the pages. The menu manager screen receives
 * the current list, and an OK result from it replaces that list, rebuilds the pages and selects a
 * tab. The search button looks up a search service by route path and opens it.
 */
package com.talletia.ztebigzee.view.old

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import cn.com.talletia.zui.widgets.view.TopBar
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.search.ZTESearchService

import com.alibaba.android.arouter.launcher.ARouter

import com.talletia.ztebigzee.R
import com.talletia.ztebigzee.base.BaseRecommandFragment
import com.talletia.ztebigzee.bean.ApiResult
import com.talletia.ztebigzee.bean.DiscoverMenu
import com.talletia.ztebigzee.bean.DiscoverType
import com.talletia.ztebigzee.utils.StringUtils
import com.talletia.ztebigzee.utils.ToastUtil
import com.talletia.ztebigzee.utils.WaterUtils
import com.talletia.ztebigzee.view.filters.DiscoverMenuManagerDragActivity
import com.talletia.ztebigzee.view.main.MicroserviceFragment
import com.talletia.ztebigzee.viewmodel.MainViewModel
import com.talletia.ztebigzee.widget.EasyTabBarTxtScroll

 class DiscoverFragment : BaseRecommandFragment<MainViewModel>(){

    private var discoverType: DiscoverType? = null
    private var type: String? = null

    /**
     * Source of page titles and of the pages built in initMenuLayout. The observer clears and
     * refills it, but onActivityResult replaces it with the returned list. getPageTitle still sees
     * the new list because it reads this property on every call.
     */
    private var mMenuList = arrayListOf<DiscoverMenu>()
    /**
     * Kept index-aligned with mMenuList, so page i is built from mMenuList[i]. initMenuLayout
     * rebuilds it in full each time.
     */
    private val mFragments: MutableList<MicroserviceFragment> = mutableListOf()
     /**
      * Matched against menu ids to reselect a tab when the menu manager returns no clickId.
      */
     var selectId: String? = null
     var id:String? = null
    private val REQCODE_MENU_MANAGER = 1001
    companion object {
        /**
         * The key written here must match the one read in onCreate.
         */
        internal fun newInstance(currentType: DiscoverType): DiscoverFragment {
            val fragment = DiscoverFragment()
            val args = Bundle()
            args.putParcelable("DISCOVER_TYPE", currentType)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            discoverType = it.getParcelable("DISCOVER_TYPE")
            discoverType?.let { t -> type = t.type }

        }

    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a null parent, the layout params on the layout's root element are not applied.
        return inflater.inflate(R.layout.fragment_discover,null)
    }

    override fun initView() {
        super.initView()
        WaterUtils.showWaterForView(requireView().findViewById<View>(R.id.mRootView))
                discoverType?.let {
                    requireView().findViewById<TopBar>(R.id.mTopBar).setTitleText(it.name)
                }
                // The result arrives later through mConfigLiveData, so the pages are built in the
                // observer and not here.
                mViewModel.loadDiscoverMenuConfig()
    }

    override fun initListener() {
        super.initListener()
        requireView().findViewById<LinearLayout>(R.id.mConfigMenus).setOnClickListener {
            DiscoverMenuManagerDragActivity.actionStart(requireActivity(), mMenuList, REQCODE_MENU_MANAGER)
        }

        requireView().findViewById<TopBar>(R.id.mTopBar).setLeftImageClickListener {
            activity?.finish()
            // Must follow finish so that the left/right animation replaces the default exit
            // transition.
            activity?.overridePendingTransition(R.anim.left_in, R.anim.right_out);
        }
        requireView().findViewById<TopBar>(R.id.mTopBar).setRightImageClickListener {
            // The service is resolved by its route path and then cast to ZTESearchService to open
            // the search screen.
            val mService = ARouter.getInstance().build("/cn_com_talletia_app_ztesearch/searchService").navigation()
            ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_app_ztesearch/searchService = ${mService?.javaClass?.simpleName}, ${TraceUtil.of(3)}")
            (mService as ZTESearchService).startBigZeeActivity()
        }
    }

    private fun initMenuLayout(){
        // Clearing first keeps fragment positions aligned with the menu indices when the list is
        // rebuilt.
        mFragments.clear()
        for (i in mMenuList.indices) {
            mFragments.add(MicroserviceFragment.newInstance(mMenuList[i], i))
        }
        val adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return mFragments[position]
            }

            override fun getCount(): Int {
                return mFragments.size
            }

            // FragmentPagerAdapter tags its child fragments by this id. A rebuilt page at position
            // 0 gets a new instance with a different identity hash, so no stored fragment matches
            // its tag and getItem supplies the new one instead of the old one being reused.
            override fun getItemId(position: Int): Long {
                return System.identityHashCode(mFragments[position]).toLong()
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return mMenuList[position].name
            }
        }
        requireView().findViewById<ViewPager>(R.id.mViewPager).adapter=adapter
        // A limit equal to the menu count keeps every page alive. With 5 menus, all 5 fragments
        // stay created while swiping.
        requireView().findViewById<ViewPager>(R.id.mViewPager).offscreenPageLimit = mMenuList.size
        requireView().findViewById<EasyTabBarTxtScroll>(R.id.mTabBar).setViewPager(requireView().findViewById(R.id.mViewPager))

    }

    override fun createViewModel(): MainViewModel {
        return ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)).get(MainViewModel::class.java)
    }

    override fun initViewObservable() {
        mViewModel
                .mConfigLiveData.observe(this, Observer {
                    it?.let {
                        if (it is ApiResult.Success) {
                            Log.d("TAG","observeLiveData mConfigLiveData ")
                            mMenuList.clear()
                            // The response is cast to List<DiscoverMenu> without a check.
                            mMenuList.addAll(it.response as List<DiscoverMenu>)
                            initMenuLayout()
                        } else if (it is ApiResult.Failure) {
                            ToastUtil.show(it.msg)
                        }
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only OK results for the menu manager request are handled. Anything else leaves the tabs
        // unchanged.
        if(requestCode == REQCODE_MENU_MANAGER && resultCode == Activity.RESULT_OK){
            if(data != null){
               val list = data?.getParcelableArrayListExtra<DiscoverMenu>("DISCOVER_MENU")
                if(list != null){
                    mMenuList = list
                    initMenuLayout()
                    // A missing clickId falls back to the tab whose id equals selectId. If several
                    // menus share that id, the last match wins.
                    if(StringUtils.isEmpty(data.getStringExtra("clickId"))){//不是跳转过来的  点击过了也得跳过去
                        for(i in 0 until mMenuList.size){
                            if(selectId == mMenuList[i].id){
                                requireView().findViewById<EasyTabBarTxtScroll>(R.id.mTabBar).setClick(i)
                            }
                        }
                    }
                }
                // This runs even when no list came back. It then searches the current mMenuList
                // for the returned clickId.
                if(!StringUtils.isEmpty(data.getStringExtra("clickId"))){
                    id = data.getStringExtra("clickId")
                    for(i in 0 until mMenuList.size){
                        if(id == mMenuList[i].id){
                            requireView().findViewById<EasyTabBarTxtScroll>(R.id.mTabBar).setClick(i)
                        }
                    }
                }

            }

        }
    }
     /**
      * Each activity this fragment starts for result slides in from the bottom. The call needs the
      * fragment to be attached, because activity!! throws otherwise.
      */
     override fun startActivityForResult(intent: Intent, requestCode: Int) {
         super.startActivityForResult(intent, requestCode)

         activity!!.overridePendingTransition(R.anim.bottom_in,0)
     }

}
