package cn.com.talletia.app

import cn.com.talletia.framework.data.model.Status

/**
 * The state of the app configuration's load, with the configuration once loaded.
 */
data class AppConfigStatus(val status: Status, val appConfig: AppConfig? = null)
