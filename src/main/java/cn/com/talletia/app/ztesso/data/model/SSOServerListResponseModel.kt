/*
 * Models the server list reply: a version string and a nullable list of server address entries.
 */
package cn.com.talletia.app.ztesso.data.model

data class SSOServerListResponseModel(
    val version: String?,
    val list: List<SSOServerIPModel>?
)
