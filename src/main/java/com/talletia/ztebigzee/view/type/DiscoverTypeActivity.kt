/*
 * Shows one of two fragments in the fl_discover container, chosen from the DiscoverType passed in
 * the launch intent. actionStartDiscoverType puts the type under the "type" extra, and onCreate
 * reads it back and checks its type string. One of the two init methods then replaces the
 * container contents with either MainFragment or a DiscoverFragment built from that type.
 */
package com.talletia.ztebigzee.view.type

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import cn.com.talletia.framework.base.templates.BaseActivity
import com.talletia.ztebigzee.R
import com.talletia.ztebigzee.bean.DiscoverType
import com.talletia.ztebigzee.view.main.MainFragment
import com.talletia.ztebigzee.view.old.DiscoverFragment

/**
 * Disvocer分类模块
 *
 */
class DiscoverTypeActivity : BaseActivity() {
    private var mManager: FragmentManager? = null
    private var mType: DiscoverType? = null

    companion object {
        @JvmStatic
        fun actionStartDiscoverType(context: Context, type: DiscoverType?) {
            val intent = Intent(context, DiscoverTypeActivity::class.java)
            // The "type" key here must match the key that onCreate reads.
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_discover_type)
        var intent: Intent = getIntent()
        if (null != intent) {
            mType = intent.getParcelableExtra<DiscoverType>("type") as DiscoverType
        }
        // A null mType gives a null name here, so the code takes the discover-list branch; for
        // example, a type of "shop_mkt" takes the marketing branch.
        val mktName: String? = mType?.type
        // Types containing "mkt" show the marketing page instead of the discover list
        if (!TextUtils.isEmpty(mktName) && mktName!!.contains("mkt")) {
            initDiscoverMKTFragment()
        } else {
            initDiscoverFragment()
        }
    }

    private fun initDiscoverFragment() {
        // The fragment manager is fetched on first use and kept for later transactions.
        if (null == mManager) {
            mManager = supportFragmentManager
        }
        var transaction: FragmentTransaction = mManager!!.beginTransaction()
        // replace removes any fragment already in fl_discover, so only one of the two fragments is
        // attached at a time.
        transaction.replace(R.id.fl_discover, DiscoverFragment.newInstance(mType!!))
        transaction.commit()
    }

    private fun initDiscoverMKTFragment() {
        if (null == mManager) {
            mManager = supportFragmentManager
        }
        var transaction: FragmentTransaction = mManager!!.beginTransaction()
        transaction.replace(R.id.fl_discover, MainFragment())
        transaction.commit()
    }
}
