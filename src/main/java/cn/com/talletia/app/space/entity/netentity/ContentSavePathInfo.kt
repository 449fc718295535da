package cn.com.talletia.app.space.entity.netentity

/**
 * 默认保存路径
 */
class ContentSavePathInfo
