package cn.com.talletia.app.space.entity.netentity.response

/**
 * 返回状态码，"0000" 为成功
 */
class ResponseCode(var code: String? = null, var msg: String? = null)
