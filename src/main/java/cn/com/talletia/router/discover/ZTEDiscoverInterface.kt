package cn.com.talletia.router.discover

import cn.com.talletia.framework.base.IBaseServiceInterface

import me.yokeyword.fragmentation.ISupportFragment

/**
 * The discover service ("/cn_com_talletia_app_zteDiscover/discoverService").
 */
interface ZTEDiscoverInterface : IBaseServiceInterface {
    /** The discover page, as the home tab at [index]. */
    fun getDiscoverMainFragment(index: Int): ISupportFragment
}
