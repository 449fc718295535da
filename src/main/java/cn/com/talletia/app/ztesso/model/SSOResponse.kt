/*
 * Generic response envelope that pairs an optional payload with a result code.
 */
package cn.com.talletia.app.ztesso.model

data class SSOResponse<T>(var bo:T?,val code:SSOResponseCode?){
    /**
     * True only when the code is exactly "0000"; a null code object or code string fails.
     */
    fun success()= "0000".compareTo(code?.code?:"") == 0
}
