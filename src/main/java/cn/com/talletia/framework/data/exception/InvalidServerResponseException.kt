package cn.com.talletia.framework.data.exception

/**
 * 非法的后台返回内容。
 *
 * @constructor
 */
class InvalidServerResponseException(msg: String) : CodedRuntimeException(1100001, msg)
