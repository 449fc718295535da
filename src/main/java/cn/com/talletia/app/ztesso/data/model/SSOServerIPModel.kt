package cn.com.talletia.app.ztesso.data.model

/**
 * @description : SSO服务器地址模型
 */
data class SSOServerIPModel(
    val ip: String?,
    val port: Int
)
