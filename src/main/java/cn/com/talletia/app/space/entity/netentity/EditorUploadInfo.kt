package cn.com.talletia.app.space.entity.netentity

/**
 * 上传后的图片
 */
class EditorUploadInfo
