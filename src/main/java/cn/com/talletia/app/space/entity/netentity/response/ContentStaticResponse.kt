package cn.com.talletia.app.space.entity.netentity.response

/**
 * SSR 静态包版本检测结果
 */
class ContentStaticResponse : AppReturnData()
