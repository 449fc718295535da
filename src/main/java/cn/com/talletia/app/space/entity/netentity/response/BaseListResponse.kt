package cn.com.talletia.app.space.entity.netentity.response

/**
 * 业务对象为列表的返回数据
 */
open class BaseListResponse<T>(var bo: List<T>? = null) : AppReturnData()
