package cn.com.talletia.app.space.entity.netentity.request

/**
 * 访问记录上报，action 形如 mobile/spaceId/{spaceId}/contentId/{contentId}/view
 */
class ContentVisitRecordRequest(var action: String?)
