/*
 * Shows "see more" results as five tabbed pages: all, contents, documents, support and news. Each
 * page is a fragment built with the same keyword. The activity owns a GlobalSearchMoreViewModel
 * and sets its mKeyword at start and whenever the search box text changes or is cleared. It also
 * watches mKeywordLiveData and shows the empty view while the keyword is empty. onCreate has to
 * set the layout and create the view model before initViewPager and initListener run, because both
 * look up views and initListener dereferences mViewModel with !!.
 */
package cn.com.talletia.app.ztesearch.view.more

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.adapter.MorePageAdapter
import cn.com.talletia.app.ztesearch.base.CategorySearchBaseActivity
import cn.com.talletia.app.ztesearch.utils.WaterUtils
import cn.com.talletia.app.ztesearch.viewmodel.GlobalSearchMoreViewModel
import cn.com.talletia.app.ztesearch.widget.CategorySearchView
import cn.com.talletia.app.ztesearch.widget.emptycatetory.GlobalSearchMoreEmptyView
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.search.widget.NoScrollViewPager
import cn.com.talletia.search.widget.SlidingTabLayout
import cn.com.talletia.zui.widgets.imagepicker.utils.ScreenUtils

import org.greenrobot.eventbus.EventBus

import cn.com.talletia.app.ztesearch.event.FinishEvent

/**
 * description:查看更多
 */
class GlobalSearchMoreActivity : CategorySearchBaseActivity() {

    /**
     * Pages in tab order. They must stay aligned by index with mTitles, because the tab layout
     * pairs each title with the pager page at the same position.
     */
    private val fragments = ArrayList<Fragment>()
    /**
     * Assigned in onCreate before initViewPager reads it. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mTitles: Array<String>
    private var mViewModel: GlobalSearchMoreViewModel? = null

    companion object {
        /**
         * A null keyword is put into the extra as an empty string, so the extra is always present.
         */
        fun actionStart(context: Context, keyWords: String?) {
            val intent = Intent(context, GlobalSearchMoreActivity::class.java)
            intent.putExtra("extra_keywords", keyWords ?: "")
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_global_search_more)
        mViewModel =
                ViewModelProvider(this,ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApp.instance as Application)).get(
                        GlobalSearchMoreViewModel::class.java)
        // Five titles, in the same order as the five fragments added in initViewPager.
        mTitles = arrayOf(
                getString(R.string.zte_search_str_all),
                getString(R.string.category_contents),
                getString(R.string.category_document),
                getString(R.string.category_support),
                getString(R.string.news)
        )
        // The view model starts with the launch keyword, or an empty string when mKeywords is
        // null, so the empty view can react from the first value.
        mViewModel?.mKeyword = mKeywords ?: ""
        initViewPager()
        initListener()
        findViewById<CategorySearchView>(R.id.mSearchView).setKeyword(mKeywords ?: "")

        // A watermark is drawn over the dedicated watermark view.
        val water = findViewById<View>(R.id.watermark)
        WaterUtils.showWaterForView(water)

    }

    private fun initViewPager() {
        fragments.add(GlobalSearchMoreAllFragment.newInstance(mKeywords))
        fragments.add(GlobalSearchMoreContentFragment.newInstance(mKeywords))
        fragments.add(GlobalSearchMoreDocFragment.newInstance(mKeywords))

        fragments.add(GlobalSearchMoreSupportFragment.newInstance(mKeywords))
        fragments.add(GlobalSearchMoreNewsFragment.newInstance(mKeywords))

        val pagerAdapter = MorePageAdapter(fragments, supportFragmentManager)
        findViewById<NoScrollViewPager>(R.id.mViewPager).adapter = pagerAdapter
        // With the limit equal to the page count (5), every page stays alive once created, so
        // switching tabs does not rebuild fragments.
        findViewById<NoScrollViewPager>(R.id.mViewPager).offscreenPageLimit = fragments.size
        // Tabs are spaced equally only when the language is Chinese. In other languages equal
        // spacing is switched off.
        if(Languages.isChinese()){
            findViewById<SlidingTabLayout>(R.id.mTabLayout).setTabSpaceEqual(true)
        }else{
            findViewById<SlidingTabLayout>(R.id.mTabLayout).setTabSpaceEqual(false)
        }

        // The 25f value goes through px2dp before it is used as the tab padding.
        findViewById<SlidingTabLayout>(R.id.mTabLayout).setTabPadding(ScreenUtils.px2dp(this,25f))
        // Binding has to come after the pager adapter is set, since the tab layout reads the
        // pager's pages to pair them with mTitles.
        findViewById<SlidingTabLayout>(R.id.mTabLayout).setViewPager(findViewById<NoScrollViewPager>(R.id.mViewPager), mTitles)
    }


    private fun initListener() {
        findViewById<CategorySearchView>(R.id.mSearchView).setOnEditClickListener(object : CategorySearchView.OnEditClickListener {
            override fun onEditTextChanged(s: String) {
               mViewModel?.mKeyword = s
            }

            override fun onClearEditor() {
                mViewModel?.mKeyword = ""
            }

        })
        mViewModel!!.mKeywordLiveData.observe(this, Observer<String> {
            it?.let {
                // An empty keyword shows the empty view, and any other value hides it. A null
                // value is skipped and leaves visibility unchanged.
                if(it.isEmpty()) {
                    findViewById<GlobalSearchMoreEmptyView>(R.id.mEmptyView).visibility = View.VISIBLE
                }else{
                    findViewById<GlobalSearchMoreEmptyView>(R.id.mEmptyView).visibility = View.GONE
                }
            }
        })
        // Cancel posts a FinishEvent on the default EventBus rather than calling finish. The back
        // arrow below finishes only this activity.
        findViewById<TextView>(R.id.mTvCancel).setOnClickListener{ EventBus.getDefault().post(FinishEvent()) }
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
    }
}
