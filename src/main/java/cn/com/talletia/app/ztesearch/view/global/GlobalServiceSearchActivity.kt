/*
 * Opens the service hall search screen. The routed activity gets an optional placeholder through
 * ARouter injection, records a search entry from home, and hosts GlobalSearchAllFragment with the
 * service entry source and that placeholder.
 */
package cn.com.talletia.app.ztesearch.view.global

import android.os.Bundle

import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.base.CategorySearchBaseActivity
import cn.com.talletia.app.ztesearch.track.SearchTrackManager
import cn.com.talletia.router.search.From

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter

import kotlin.jvm.JvmField

/**
 * 服务大厅搜索Activity
 */
@Route(path = "/appservice/spaceSearch")
class GlobalServiceSearchActivity:CategorySearchBaseActivity() {

    @Autowired(name ="extra_placeHolder")
    @JvmField
    var placeholder: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_global_service_search)
        // Injection fills placeholder from the extra_placeHolder extra, so it has to run before
        // the fragment is built below. Without it the fragment would get the default empty string.
        ARouter.getInstance().inject(this)
        setContentView(R.layout.activity_global_search)
        SearchTrackManager.enterSearchFromHome()
        loadRootFragment(R.id.fragment_container, GlobalSearchAllFragment.newInstance(From.ENTER_FROM_SERVICE.from,placeholder))
    }

}
