package cn.com.talletia.app.space.entity.netentity

/**
 * 文章权限
 */
class ContentAuthInfo
