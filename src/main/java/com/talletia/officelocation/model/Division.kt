package com.talletia.officelocation.model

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
}
