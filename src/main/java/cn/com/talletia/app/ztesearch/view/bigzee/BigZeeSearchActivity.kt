/*
 * Hosts the BigZee search screen: actionStart puts the keyword into an intent extra and starts the
 * activity, and onCreate has ARouter inject its fields, sets the layout and loads a
 * BigZeeSearchFragment into its container.
 */
package cn.com.talletia.app.ztesearch.view.bigzee

import android.content.Context
import android.content.Intent
import android.os.Bundle

import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.base.CategorySearchBaseActivity

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter

@Route(path = "/bigZee/bigZeeSearch")
class BigZeeSearchActivity : CategorySearchBaseActivity() {

    companion object {
        fun actionStart(context: Context?, keywors: String) {
            val intent = Intent(context, BigZeeSearchActivity::class.java)
            intent.putExtra("extra_keywords", keywors)
            // A null context starts nothing, though the intent is still built.
            context?.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        setContentView(R.layout.activity_big_zee_search)
        loadRootFragment(R.id.BigZeeContainer, BigZeeSearchFragment())
    }
}
