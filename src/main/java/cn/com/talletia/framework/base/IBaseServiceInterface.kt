package cn.com.talletia.framework.base

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * A module's service, found through ARouter by its path.
 */
interface IBaseServiceInterface : IProvider {
    fun onDestroy()
}
