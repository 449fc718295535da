/*
 * Shows the app search fragment in the service_search container and hands it the base activity's
 * keyword.
 */
package cn.com.talletia.app.ztesearch.view.service

import android.content.Context
import android.content.Intent
import android.os.Bundle
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.base.CategorySearchBaseActivity

/** App search screen. */
class ServiceSearchActivity : CategorySearchBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_search)
        // A null keyword is passed on as "", since the fragment takes a non-null string.
        loadRootFragment(R.id.service_search, ServiceSearchFragment.newInstance(mKeywords ?: ""))
    }

    companion object {
        /**
         * A null context starts nothing.
         */
        fun actionStart(context: Context?, keyword: String) {
            context?.startActivity(Intent(context, ServiceSearchActivity::class.java).putExtra("extra_keywords", keyword))
        }
    }
}
