package com.talletia.officelocation.http.base

/**
 * One page of rows from the location service.
 */
class BaseAppData<T> {
    var total: Int = 0
    var rows: MutableList<T>? = null
}
