/*
 * Global search entry screen opened through its ARouter path. It reads the entry source and hint
 * text from the route extras and records a search-entry tracking event. It then hosts
 * GlobalSearchAllFragment as the root fragment and passes both values on to it.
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

@Route(path = "/appglobalsearch/globalSearch")
class GlobalSearchActivity : CategorySearchBaseActivity() {
    /**
     * 从哪个业务进入
     */
    @JvmField
    @Autowired(name = "extra_from")
    var from: Int =0

    /**
     * 提示数据
     */
    @JvmField
    @Autowired(name = "extra_placeHolder")
    var placeholder: String? =""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        setContentView(R.layout.activity_global_search)
        //埋点处理  进入搜索
        SearchTrackManager.enterSearchFromHome()

       // The fragment receives the injected values.
       val fragment = GlobalSearchAllFragment.newInstance(from,placeholder)
        loadRootFragment(R.id.fragment_container,fragment)
    }
}
