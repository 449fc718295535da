/*
 * Registers providers, listed read-only, and looks up component instances by interface class.
 */
package com.example.ztefavorite.contract

/**
 * 指导器：注册组件的提供者，并按接口类型查询组件实例
 */
interface Director {
    fun <T : AppProvider> registerProvider(provider: T)

    fun <T> getInstanceOf(interfaceClass: Class<T>): T?

    val providers: List<AppProvider>
}
