package cn.com.talletia.app.space.entity.netentity.request

/**
 * 设置默认保存路径请求
 */
class ContentSavePathRequest(var spaceId: String?, var parentId: String?, var isDefault: Boolean)
