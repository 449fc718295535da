/*
 * Space search screen opened through its ARouter path. It injects the hint extra and records a
 * tracking event for search started from a space. It then loads GlobalSearchSpaceFragment with
 * that hint and the space id.
 */
package cn.com.talletia.app.ztesearch.view.global

import android.os.Bundle
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.base.CategorySearchBaseActivity
import cn.com.talletia.app.ztesearch.track.SearchTrackManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import kotlin.jvm.JvmField

/**
 * classDescribe :空间搜索
 */
@Route(path = "/appsearch/spaceSearch")
class GlobalSearchSpaceActivity : CategorySearchBaseActivity() {
    /**
     * 提示数据
     */
    @JvmField
    @Autowired(name = "extra_placeHolder")
    var placeholder: String? =""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        setContentView(R.layout.activity_global_search_space)
        //埋点处理  进入搜索
        SearchTrackManager.enterSearchFromSpace()
        // A null mSpaceId is passed as an empty string.
        loadRootFragment(R.id.fragment_container, GlobalSearchSpaceFragment.newInstance(placeholder, mSpaceId ?: ""))
    }
}
