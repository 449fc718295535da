/*
 * Registers, under an ARouter path, a discover service whose one working method builds a
 * DiscoverMainFragment for the given index; its init and onDestroy hooks are empty.
 */
package com.talletia.ztediscover.service

import android.content.Context

import cn.com.talletia.router.discover.ZTEDiscoverInterface

import com.alibaba.android.arouter.facade.annotation.Route
import com.talletia.ztediscover.DiscoverMainFragment

import me.yokeyword.fragmentation.ISupportFragment

@Route(path = "/cn_com_talletia_app_zteDiscover/discoverService")
class ZTEDiscoverServiceImpl : ZTEDiscoverInterface{

    override fun getDiscoverMainFragment(index: Int): ISupportFragment {
        return DiscoverMainFragment.newInstance(index)
    }

    override fun init(context: Context?) {
    }

    override fun onDestroy() {
    }

}
