/*
 * Code and message pair that SSOResponse reads to decide success.
 */
package cn.com.talletia.app.ztesso.model

data class SSOResponseCode(val code: String?, val msg: String?)
