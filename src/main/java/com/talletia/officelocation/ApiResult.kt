/*
 * The outcome of a Division request: a Division list with a total, or a message and code.
 */
package com.talletia.officelocation

import com.talletia.officelocation.model.Division

sealed class ApiResult {
    class Success(var data:List<Division>,var total:Int) : ApiResult()
    class Failure( var msg: String,var code: String) : ApiResult()
}
