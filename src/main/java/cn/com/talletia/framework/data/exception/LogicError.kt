package cn.com.talletia.framework.data.exception

/**
 * 逻辑错误的封装。
 *
 * @constructor
 */
class LogicError(msg: String) : Exception(msg)
