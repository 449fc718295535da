package cn.com.talletia.approval.http

/**
 * An answer whose bo is a list.
 */
class BaseListResponse<T>(var bo: List<T>?, val code: ApproveResponseCode?)
