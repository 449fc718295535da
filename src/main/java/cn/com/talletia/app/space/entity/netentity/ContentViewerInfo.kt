package cn.com.talletia.app.space.entity.netentity

/**
 * 单页默认权限目录
 */
class ContentViewerInfo
