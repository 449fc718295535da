package cn.com.talletia.router.html

import com.alibaba.android.arouter.facade.template.IProvider

import org.json.JSONObject

/** The web page module's service: opens a page. */
interface IHtmlInterfce : IProvider {
    fun startHtmlActivity(params: H5WorkbenchParams)

    /** Opens the page a message describes: [param] its source parameters, [shareParam] its share fields. */
    fun startHtmlActivity(param: JSONObject, shareParam: Map<String, String>)
}
