package cn.com.talletia.app.space.entity.netentity.response

/**
 * 带业务对象的返回数据
 */
open class BaseResponse<T>(var bo: T? = null) : AppReturnData()
