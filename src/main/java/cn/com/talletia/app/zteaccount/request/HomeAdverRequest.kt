package cn.com.talletia.app.zteaccount.request

/**
 * 首页广告列表请求：配置版本号
 */
class HomeAdverRequest(val versionId: String)
