/*
 * Shows discover results inside the shared category search fragment. It supplies the header and
 * hint strings, a DiscoverSearchAdapter built from the keywords, and a view model made through an
 * application-wide factory. Tapping a row resolves the space service through the router and logs
 * which class came back. It then opens the item's wiki page and records two click tracks from the
 * view model's track value, the row position and the item id.
 */
package cn.com.talletia.app.ztesearch.view.bigzee

import android.app.Application

import androidx.lifecycle.ViewModelProvider

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.adapter.DiscoverSearchAdapter
import cn.com.talletia.app.ztesearch.base.BaseCategoryAdapter
import cn.com.talletia.app.ztesearch.base.CategorySearchBaseFragment
import cn.com.talletia.app.ztesearch.bean.bigzee.DiscoverContent
import cn.com.talletia.app.ztesearch.track.SearchTrackManager
import cn.com.talletia.app.ztesearch.track.bean.ItemType
import cn.com.talletia.app.ztesearch.viewmodel.BigZeeSearchViewModel
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.bigzee.BigZeeService
import cn.com.talletia.router.space.EnumWikiSource
import cn.com.talletia.router.space.SpaceInterface

import com.alibaba.android.arouter.launcher.ARouter

class BigZeeSearchFragment : CategorySearchBaseFragment<DiscoverContent, BigZeeSearchViewModel>() {

    override fun getHeaderTitleRes(): Int = R.string.zte_search_tab_discover

    override fun getSearchHintRes(): Int = R.string.search_filter_search

    override fun getAdapter(): BaseCategoryAdapter<DiscoverContent>? = DiscoverSearchAdapter(mKeywords)

    override fun createViewModel(): BigZeeSearchViewModel {
        // BaseApp.instance is cast to Application because the Android view model factory takes an
        // Application, while ViewModelProvider(this) keeps the model per fragment.
        val factory = ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApp.instance as Application)
        return ViewModelProvider(this, factory).get(BigZeeSearchViewModel::class.java)
    }

    override fun initListener() {
        super.initListener()
        // A null row makes the listener return early, so it neither opens nor tracks anything.
        mAdapter?.setOnItemClickListener { adapter, _, i ->
            val item = adapter.data[i] as DiscoverContent? ?: return@setOnItemClickListener
            // Null spaceId or id are handed to openWiKiUri as empty strings, and the wiki source
            // is always SOURCE_DISCOVER.
            val spaceService = ARouter.getInstance().build("/cn_com_talletia_space/spaceService").navigation()
            ZLogger.w(
                "Router",
                "[getRouterService]: /cn_com_talletia_space/spaceService = ${spaceService?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}"
            )
            (spaceService as SpaceInterface)
                .openWiKiUri(context!!, item.spaceId ?: "", item.id ?: "",
                    EnumWikiSource.SOURCE_DISCOVER)
            // The track value falls back to an empty string. The item type is fixed to KL, and
            // appId is wrapped in a one-element list, with an empty string when it is null.
            SearchTrackManager.startTrackItemClick(mViewModel.mTrackLiveData.value ?: "", item.id, i, ItemType.KL, false, "", listOf(item.appId ?: ""))
            // Same lookup pattern as above. A missing bigZee route skips the click track.
            val bigZeeService = ARouter.getInstance().build("/cn_com_talletia_app_bigzee_service/bigZeeService").navigation()
            ZLogger.w(
                "Router",
                "[getRouterService]: /cn_com_talletia_app_bigzee_service/bigZeeService = ${bigZeeService?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}"
            )
            (bigZeeService as? BigZeeService)?.bigZeeSearchClick(mViewModel.mTrackLiveData.value ?: "", i, item.id ?: "")
        }
    }
}
