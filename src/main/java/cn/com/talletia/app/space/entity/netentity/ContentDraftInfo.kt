package cn.com.talletia.app.space.entity.netentity

/**
 * 草稿
 */
class ContentDraftInfo
