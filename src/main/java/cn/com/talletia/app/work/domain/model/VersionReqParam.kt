package cn.com.talletia.app.work.domain.model

/**
 * 用户基础信息，版本号/userId/平台等
 */
data class VersionReqParam(
    private val userId:String,// 用户id
    private val terminalType:String,// 设备类型
    private val sdkVersion:String,// sdk版本号
    private val env:String,// 当前环境
    private val versionId:String //app版本号
)
