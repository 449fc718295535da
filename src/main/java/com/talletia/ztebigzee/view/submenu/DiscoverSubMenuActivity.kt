/*
 * Shows one discover menu's sub-categories as a row of tappable labels above a ViewPager that
 * holds one list fragment per sub-category. onCreate builds the labels, fragments and pager from
 * the intent extras through initView, setMyMenuList and initList. Only after that does it call
 * initLoad, which needs those views to exist to select the starting page. Labels and pages share
 * one index: each label's tag is its page index, and oldtv tracks the selected label. Both label
 * clicks and the pager's page-change callback update oldtv. The top bar either closes the screen
 * with a slide animation or opens search through a router service.
 */
package com.talletia.ztebigzee.view.submenu

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.com.talletia.framework.base.templates.BaseActivity
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.search.ZTESearchService
import cn.com.talletia.zui.widgets.view.TopBar
import com.alibaba.android.arouter.launcher.ARouter
import com.talletia.ztebigzee.R
import com.talletia.ztebigzee.bean.DiscoverMenu
import com.talletia.ztebigzee.bean.DiscoverSubMenu
import com.talletia.ztebigzee.utils.WaterUtils
import com.talletia.ztebigzee.widget.EasyFlowLayout
import java.util.ArrayList

class DiscoverSubMenuActivity: BaseActivity() {

    private var discoverMenu: DiscoverMenu? = null
    /**
     * Starting index read from the intent, defaulting to 0. initLoad treats the value 5 as the
     * first page.
     */
    private var pos: Int = 0
    /**
     * The label currently marked selected. It is null until initLoad or a click sets it.
     */
    var oldtv: TextView? = null
    private var type:String? = null
    private var name:String? = null
    /**
     * One fragment per kept sub-category, in label order, so a list index is also the page index
     * and the label's child index.
     */
    private val mFragments = ArrayList<Fragment>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_discover_sub_menu)
        initView()
        initLoad()
    }

    private fun initView() {
        WaterUtils.showWaterForView(findViewById(R.id.mRootView))
        intent?.let {
            discoverMenu = it.getParcelableExtra("DISCOVER_SECOND")
            pos = it.getIntExtra("DISCOVER_POSITION", 0)
            type = it.getStringExtra("DISCOVER_TYPE")
            name = it.getStringExtra("DISCOVER_NAME")
        }
        findViewById<TopBar>(R.id.mTopBar).setTitleText(discoverMenu?.name)

        findViewById<TopBar>(R.id.mTopBar).setLeftImageClickListener {
            finish()
            overridePendingTransition(R.anim.left_in, R.anim.right_out)
        }

        findViewById<TopBar>(R.id.mTopBar).setRightImageClickListener{
            // Resolves the search service by its router path on every tap and opens its screen.
            val service = ARouter.getInstance().build("/cn_com_talletia_app_ztesearch/searchService").navigation()
            ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_app_ztesearch/searchService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}")
            (service as ZTESearchService).startBigZeeActivity()
        }
        setMyMenuList()
    }

    override fun onResume() {
        super.onResume()
        // On every return to the foreground, the search service is resolved again and asked to
        // track stay time. If the lookup yields no ZTESearchService, the as? cast gives null and
        // the call is skipped.
        val service = ARouter.getInstance().build("/cn_com_talletia_app_ztesearch/searchService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_app_ztesearch/searchService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}")
        (service as? ZTESearchService)?.trackStayerTime()
    }

    private fun initLoad() {
        // Position 5 selects the first label and page. Any other value is used directly as the
        // child and page index; for example, pos 2 selects the third label and page.
        if (pos == 5) {
            oldtv = findViewById<EasyFlowLayout>(R.id.mFlowLayout).getChildAt(0) as TextView
            oldtv!!.isSelected = true
            oldtv!!.setTextColor(Color.parseColor("#0092ff"))
            findViewById<ViewPager>(R.id.mViewPager).currentItem = 0
        } else {
            oldtv = findViewById<EasyFlowLayout>(R.id.mFlowLayout).getChildAt(pos) as TextView
            oldtv!!.isSelected = true
            oldtv!!.setTextColor(Color.parseColor("#0092ff"))
            findViewById<ViewPager>(R.id.mViewPager).currentItem = pos
        }
    }

    private fun setMyMenuList() {
        findViewById<EasyFlowLayout>(R.id.mFlowLayout).removeAllViews()
        val list = ArrayList<DiscoverSubMenu>()
        discoverMenu?.let {
            // With no sub-categories, no labels, fragments or pager adapter are created.
            if (it.subCategories != null) {
                list.addAll(it.subCategories!!)
                initList(list)
            }
        }
    }

    /**
     * Converts dp to pixels, rounding to the nearest integer. At density 3.0, 14dp gives 14 × 3 +
     * 0.5 = 42.5, which truncates to 42.
     */
    private fun dip2px(dp: Float): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()

    private fun initList(mMenuList: MutableList<DiscoverSubMenu>) {
        val textHori = dip2px(14f)
        val textVert = dip2px(5f)
        var p = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        var i = 0
        // drop sub menus without an id
        while (i < mMenuList.size) {
            // Stepping i back after removeAt keeps the index on the element that slid into the
            // freed slot. For example, with ids [null, null, a], i stays at 0 until both nulls are
            // removed.
            if (mMenuList[i].id == null) {
                mMenuList.removeAt(i)
                i--
            }
            i++
        }
        // index counts only kept items, so it equals both the fragment's position in mFragments
        // and the label's child position.
        var index = 0
        for (n in mMenuList) {
            val td = resources.getDrawable(R.drawable.bg_second_menu_selector)
            val tv = TextView(this)
            tv.layoutParams = p
            tv.background = td
            tv.setTextColor(Color.parseColor("#0092ff"))
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            tv.setPadding(textHori, textVert, textHori, textVert)
            tv.text = n.name

            val fragment = DiscoverSubListFragment.newInstance(n.id, n.name, discoverMenu, type)
            mFragments.add(fragment)
                // The tag carries the page index that the click handler reads back.
                tv.tag = index
                tv.setOnClickListener {
                    // A click deselects the previous label, marks this one and moves the pager.
                    // When the page actually changes, onPageSelected then repeats the selection
                    // bookkeeping.
                    if (oldtv == null) {
                        oldtv = tv
                    } else {
                        oldtv!!.isSelected = false
                        oldtv = tv
                    }
                    tv.isSelected = true
                    findViewById<ViewPager>(R.id.mViewPager).currentItem = tv.tag as Int

                }

            findViewById<EasyFlowLayout>(R.id.mFlowLayout).addView(tv)
            index++
        }

        // Pages come from mFragments in order. getItem hands back the instances built above rather
        // than creating new ones.
        findViewById<ViewPager>(R.id.mViewPager).adapter = object : FragmentPagerAdapter(supportFragmentManager){
            override fun getItem(position: Int): Fragment {
                return mFragments[position]
            }

            override fun getCount(): Int {
                return mFragments.size
            }

        }

        // The offscreen limit equals the number of sub-categories, so the pager keeps every page
        // attached instead of dropping distant ones.
        findViewById<ViewPager>(R.id.mViewPager).offscreenPageLimit = mMenuList.size

        findViewById<ViewPager>(R.id.mViewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Keeps the label row in step with the page. It clears the previous selection, then
            // marks the child at the same position. The text colour is set to one value in every
            // state, so only isSelected differs between labels.
            override fun onPageSelected(position: Int) {
                if (oldtv != null) {
                    oldtv!!.isSelected = false
                }

                if (oldtv != null) {
                    oldtv!!.setTextColor(Color.parseColor("#0092ff"))
                }

                oldtv = findViewById<EasyFlowLayout>(R.id.mFlowLayout).getChildAt(position) as TextView
                val view: View = findViewById<EasyFlowLayout>(R.id.mFlowLayout).getChildAt(position)
                view.isSelected = true

                (findViewById<EasyFlowLayout>(R.id.mFlowLayout).getChildAt(position) as TextView).setTextColor(Color.parseColor("#0092ff"))
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }
}
