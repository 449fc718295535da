package cn.com.talletia.app.space.entity.netentity

/**
 * 编辑器包版本
 */
class EditorConfigResponse
