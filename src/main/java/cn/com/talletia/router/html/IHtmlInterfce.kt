package cn.com.talletia.router.html

import com.alibaba.android.arouter.facade.template.IProvider

/** The web page module's service: opens a page. */
interface IHtmlInterfce : IProvider {
    fun startHtmlActivity(params: H5WorkbenchParams)
}
