package cn.com.talletia.app.space.entity.netentity

/**
 * 编辑与新建文章的配置
 */
class ContentConfigInfo
