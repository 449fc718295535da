/*
 * Carries two area-code lists from one server reply; either list may be null.
 */
package cn.com.talletia.app.settings.netentity

import cn.com.talletia.app.settings.old.personinfo.bean.CityBean

/**
 * 电话区号：手机用的国家/地区区号与座机用的国内城市区号
 */
class AreaCodeInfo {
    var normal: ArrayList<CityBean>? = null
    var internal: ArrayList<CityBean>? = null
}
