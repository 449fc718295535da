package cn.com.talletia.app.space.entity.netentity

import java.io.Serializable

/**
 * 文章提醒/转发的群组，routerName 为群所在路由
 */
class ContentGroupInfo(var id: String?, var name: String?, var routerName: String? = null) : Serializable
