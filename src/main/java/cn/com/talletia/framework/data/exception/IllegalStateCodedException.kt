package cn.com.talletia.framework.data.exception

/**
 * 非法的状态异常。
 *
 * @constructor
 */
class IllegalStateCodedException(msg: String) : CodedRuntimeException(1000002, msg)
