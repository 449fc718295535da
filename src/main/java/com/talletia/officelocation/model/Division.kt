package com.talletia.officelocation.model

import cn.com.talletia.framework.data.utils.Languages
import java.io.Serializable

/**
 * An administrative division: country, province or city, by code.
 */
class Division : Serializable {
    var code: String? = null
    var name: String? = null
    var nameEn: String? = null
    /** The code of the division it lies in; none for a country. */
    var parentCode: String? = null

    /** The name in the app's language. */
    val displayName: String? get() = if (Languages.isChinese()) name else nameEn
}
