package cn.com.talletia.framework.data.exception

/**
 * 服务器内部问题。
 *
 * @constructor
 */
class ServerInternalError(errCode: Int, msg: String) : CodedRuntimeException(1110000 + errCode, msg)
