package cn.com.talletia.account.repository

import cn.com.talletia.app.ztesso.SSOApiUtils
import cn.com.talletia.app.ztesso.SSOInterface

/**
 * 帐号仓库使用的 SSO 服务（ARouter 服务）
 */
internal fun createSsoService(): SSOInterface = SSOApiUtils.getServer()
