package cn.com.talletia.app.work.core.ioc.impl

import android.app.Application
import android.util.LruCache

import cn.com.talletia.app.work.core.ioc.AppComponents
import cn.com.talletia.app.work.core.ioc.AppProvider
import cn.com.talletia.app.work.core.ioc.Director

import java.util.ArrayList

/**
 * Keeps providers in registration order and resolves a type by asking each one in turn, caching
 * each result under the class name. registerProvider passes the application and components to a
 * provider before adding it, so the provider is ready when queried.
 */
class DirectorImpl(private val context: Application, private val components: AppComponents) : Director {

    /**
     * Holds at most ten resolved instances. An evicted instance is rebuilt by its provider on the
     * next request.
     */
    private val cachedComponents = LruCache<String, Any>(10)
    override val providers: ArrayList<AppProvider> = ArrayList(16)

    override fun <T : AppProvider> registerProvider(provider: T) {
        provider.setAppComponents(this.context, this.components)
        providers.add(provider)
    }

    override fun <T> getInstanceOf(interfaceClass: Class<T>): T? {
        val component = cachedComponents.get(interfaceClass.name)
        if (component != null) {
            return component as T
        }
        // The earliest registered provider that claims the type wins.
        for (provider in providers) {
            if (provider.isProvide(interfaceClass)) {
                val instance = provider.getInstanceOf(interfaceClass)
                cachedComponents.put(interfaceClass.name, instance)
                return instance
            }
        }
        return null
    }

    companion object {
        private val TAG = "DirectorImpl"
    }
}
