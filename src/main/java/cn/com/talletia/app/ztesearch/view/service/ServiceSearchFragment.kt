/*
 * Fills in the base category search screen for apps. It supplies the title and hint resources, an
 * adapter built with the current keyword, a view model scoped to this fragment, and the tap
 * handling.
 */
package cn.com.talletia.app.ztesearch.view.service

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.adapter.ServiceSearchAdapter
import cn.com.talletia.app.ztesearch.base.BaseCategoryAdapter
import cn.com.talletia.app.ztesearch.base.CategorySearchBaseFragment
import cn.com.talletia.app.ztesearch.bean.ServiceInfo
import cn.com.talletia.app.ztesearch.utils.handler.MultiItemHandlerImpl
import cn.com.talletia.app.ztesearch.viewmodel.ServiceSearchViewModel
import me.yokeyword.fragmentation.SupportActivity

/** App search results; a tap starts the app. */
class ServiceSearchFragment : CategorySearchBaseFragment<ServiceInfo, ServiceSearchViewModel>() {

    override fun getHeaderTitleRes(): Int = R.string.category_app

    override fun getSearchHintRes(): Int = R.string.search_service_hint

    override fun getAdapter(): BaseCategoryAdapter<ServiceInfo>? = ServiceSearchAdapter(mKeywords)

    /**
     * Built with the application-wide factory, one instance per fragment.
     */
    override fun createViewModel(): ServiceSearchViewModel =
        ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApp.instance))
            .get(ServiceSearchViewModel::class.java)

    override fun initListener() {
        super.initListener()
        // The tap passes the current track id ("" before one exists), the tapped app, the keyword
        // and the position to the shared handler, with false where the global list passes true.
        mAdapter?.setOnItemClickListener { adapter, _, position ->
            MultiItemHandlerImpl.handler(false, mViewModel.mTrackLiveData.value ?: "", adapter.data[position] as ServiceInfo, "",
                requireContext(), mKeywords, position, activity as? SupportActivity)
        }
    }

    companion object {
        fun newInstance(keyword: String) = ServiceSearchFragment().apply {
            // The keyword is stored as extra_keywords.
            arguments = Bundle().apply { putString("extra_keywords", keyword) }
        }
    }
}
