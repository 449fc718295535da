/*
 * Immutable code and message pair that ApproveBaseResponse checks for success.
 */
package cn.com.talletia.approval.http

data class ApproveResponseCode(val code: String?,val msg: String?)
