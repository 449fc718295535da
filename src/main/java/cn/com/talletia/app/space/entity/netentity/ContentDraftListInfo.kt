package cn.com.talletia.app.space.entity.netentity

/**
 * 草稿列表
 */
class ContentDraftListInfo
