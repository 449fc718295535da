/*
 * View callback for division queries: LocationRespository calls showSuccess with a page of
 * divisions or showError with message and code.
 */
package com.talletia.officelocation.contract

import com.talletia.officelocation.http.base.BaseAppData
import com.talletia.officelocation.model.Division

/**
 * Loading divisions (countries, provinces, cities).
 */
interface CountryContract {
    interface CountryView {
        fun showSuccess(list: BaseAppData<Division>?)
        fun showError(msg: String?, code: String?)
        fun loading()
    }
}
