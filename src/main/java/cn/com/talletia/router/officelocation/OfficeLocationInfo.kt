package cn.com.talletia.router.officelocation

import java.io.Serializable

/**
 * Where a user works: country, province, city (codes and names) and the detail.
 */
class OfficeLocationInfo : Serializable {
    var countryCode: String? = null
    var countryName: String? = null
    var provinceCode: String? = null
    var provinceName: String? = null
    var cityCode: String? = null
    var cityName: String? = null
    var detailLocation: String? = null
}
