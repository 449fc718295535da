package cn.com.talletia.app.space.entity.netentity.request

/**
 * 模板配置请求
 */
class ContentTemplateRequest(var title: String?)
