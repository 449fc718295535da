/*
 * One area-code entry, Serializable so lists of it can pass through Intent extras.
 */
package cn.com.talletia.app.settings.old.personinfo.bean

import java.io.Serializable

/**
 * 电话区号（国家/地区或城市）
 */
class CityBean : Serializable {
    var name: String? = null
    var nameEn: String? = null
    /** 区号，如 86、0755 */
    var code: String? = null
}
