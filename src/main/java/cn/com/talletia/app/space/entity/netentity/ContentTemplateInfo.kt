package cn.com.talletia.app.space.entity.netentity

/**
 * 编辑页模板配置
 */
class ContentTemplateInfo
