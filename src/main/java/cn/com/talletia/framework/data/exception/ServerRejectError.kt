package cn.com.talletia.framework.data.exception

/**
 * 服务器拒绝错误。
 *
 * @constructor
 */
class ServerRejectError(errCode: Int, msg: String) : CodedRuntimeException(1120000 + errCode, msg)
