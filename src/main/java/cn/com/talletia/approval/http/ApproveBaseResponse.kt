/*
 * Pairs payload bo with a code; only code "0000" means success.
 */
package cn.com.talletia.approval.http

data class ApproveBaseResponse<T>(var bo: T?, val code: ApproveResponseCode?) {
    fun success() = "0000" == code?.code
}
