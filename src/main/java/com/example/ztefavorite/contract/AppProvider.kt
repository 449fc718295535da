/*
 * Supplies instances by interface class, given the application and its shared components.
 */
package com.example.ztefavorite.contract

import android.app.Application

/**
 * 提供自定义的实例化方式：组件的提供者
 */
interface AppProvider {
    fun setAppComponents(appContext: Application, components: AppComponents)

    fun <T> isProvide(interfaceName: Class<T>): Boolean

    fun <T> getInstanceOf(interfaceName: Class<T>): T?
}
