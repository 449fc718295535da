/*
 * Declares a provider that is handed the application and shared components, reports whether it can
 * supply a type, and builds that type.
 */
package cn.com.talletia.app.work.core.ioc

import android.app.Application

/**
 * @desc    :
 *  提供自定义的实例化方式
 */
interface AppProvider {
    fun setAppComponents(appContext: Application, components: AppComponents)
    fun <T> isProvide(interfaceName: Class<T>): Boolean
    fun <T> getInstanceOf(interfaceName: Class<T>): T?
}
