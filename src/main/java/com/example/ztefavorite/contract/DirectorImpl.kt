/*
 * Keeps the registered providers and resolves an interface by asking each provider in registration
 * order. Results are cached by class name in an LRU cache of ten entries. registerProvider hands
 * each provider the application and components before adding it, so a provider is set up before
 * any lookup can reach it.
 */
package com.example.ztefavorite.contract

import android.app.Application
import android.util.LruCache

import java.util.ArrayList

/**
 * 指导器实现类，保存依赖的所有provider，并接收或实现组装结果的管理
 *
 *
 * 注此实现类，暂时基于按类型查询组件，如果存在同类型有多个组建时，暂时只返回第一个
 */
class DirectorImpl(private val context: Application,
                   private val components: AppComponents) : Director {

    /**
     * Once 10 entries are cached, the least recently used one is evicted. The next lookup for it
     * asks the providers again, which may produce a new instance.
     */
    private val cachedComponents = LruCache<String, Any>(10)
    override val providers = ArrayList<AppProvider>(16)

    override fun <T : AppProvider> registerProvider(provider: T) {
        provider.setAppComponents(this.context, components)
        providers.add(provider)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> getInstanceOf(interfaceClass: Class<T>): T? {
        // 如果在缓存组建中有，则直接返回
        var instance = cachedComponents.get(interfaceClass.name)
        if (instance != null) {
            return instance as T
        }
        // 在所有的provider中查询服务则提供该接口的组件或实例
        for (provider in providers) {
            if (provider.isProvide(interfaceClass)) {
                instance = provider.getInstanceOf(interfaceClass)
                // A provider that reports support but returns null makes this line throw a
                // NullPointerException.
                cachedComponents.put(interfaceClass.name, instance!!)
                return instance
            }
        }
        return null
    }

    companion object {
        private const val TAG = "DirectorImpl"
    }
}
