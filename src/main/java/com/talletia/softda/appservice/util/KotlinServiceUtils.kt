package com.talletia.softda.appservice.util

import android.content.Context

import cn.com.talletia.app.AppConfig
import cn.com.talletia.app.repository.AppConfigRepository

/**
 * Services of the iCenter app for the Java screens.
 */
object KotlinServiceUtils {
    /** The signed-in user's app configuration as cached, null before it is loaded. */
    @JvmStatic
    fun getUiConfig(): AppConfig? = AppConfigRepository.getAppConfig(true)
}
