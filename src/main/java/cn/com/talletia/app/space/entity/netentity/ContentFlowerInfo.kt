package cn.com.talletia.app.space.entity.netentity

/**
 * 点赞状态
 */
class ContentFlowerInfo
