package cn.com.talletia.framework.base.templates

import android.app.Application

import cn.com.talletia.app.base.ui.BaseApp

/**
 * The running application, for the framework's users.
 */
object BaseApplication {
    @JvmStatic
    fun getInstance(): Application = BaseApp.instance
}
