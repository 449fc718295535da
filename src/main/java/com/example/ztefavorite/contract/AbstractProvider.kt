/*
 * Base provider that a director queries by interface type. It searches the concrete subclass for a
 * public no-argument method whose return type matches the requested interface and calls that
 * method reflectively to get an instance. isProvide and getInstanceOf use the same search, so a
 * type is reported as provided exactly when getInstanceOf can find a method for it.
 * setAppComponents must run before getDirector, which throws while components is null. createApi
 * builds Retrofit services with Gson conversion and RxJava2 call adapters.
 */
package com.example.ztefavorite.contract

import android.app.Application

import cn.com.talletia.framework.data.exception.CodedRuntimeException
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient

import java.lang.reflect.Method

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 功能provider
 */
abstract class AbstractProvider : AppProvider {

    companion object {
        private const val TAG = "AbstractProvider"
    }

    private var appContext: Application? = null
    private var components: AppComponents? = null

    fun getAppContext(): Application? {
        return this.appContext
    }

    fun getComponents(): AppComponents? {
        return this.components
    }

    fun getDirector(): Director {
        return components!!.director
    }

    override fun setAppComponents(appContext: Application, components: AppComponents) {
        this.appContext = appContext
        this.components = components
    }

    override fun <T> isProvide(interfaceName: Class<T>): Boolean {
        return getProviderMethod(interfaceName) != null
    }

    inline fun <reified T> createApi(baseUrl: String): T {
        val gsonConverterFactory = GsonConverterFactory.create()
        val rxCallAdapterFactory = RxJava2CallAdapterFactory.create()
        // Calling newBuilder with no changes gives a client with the same configuration as the
        // shared default client.
        val client = DefaultOkHttpClient.httpClient.value.newBuilder()
                .build()
        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(gsonConverterFactory)
                .addCallAdapterFactory(rxCallAdapterFactory)
                .client(client)
                .build()
                .create(T::class.java)
    }

    /**
     * 查询依赖组件实例方法
     *
     * @param interfaceName T 型的接口class .binName
     * @return 根据方法返回类型查询
     */
    private fun <T> getProviderMethod(interfaceName: Class<T>): Method? {
        // javaClass.methods lists public methods, including inherited ones, in an unspecified
        // order, so when several match, the winner is not fixed. For example, a request for
        // Director matches getDirector.
        for (method in this.javaClass.methods) {
            val parameterTypes = method.parameterTypes
            if (parameterTypes.isEmpty()) {
                val returnType = method.returnType
                // Types are compared by binary name rather than by Class identity.
                if (returnType.name == interfaceName.name) {
                    return method
                }
                // Only interfaces declared directly on the return type or on its immediate
                // superclass are checked. For example, a method returning a class that implements
                // ErrHandler matches ErrHandler, but deeper ancestors never match.
                for (interfaceClass in returnType.interfaces) {
                    if (interfaceClass.name == interfaceName.name) {
                        return method
                    }
                }
                if (returnType.superclass != null) {
                    for (superClass in returnType.superclass!!.interfaces) {
                        if (superClass.name == interfaceName.name) {
                            return method
                        }
                    }
                }
            }
        }
        return null
    }

    /**
     * 查询依赖组件实例方法，如果有多个，则返回第一个
     *
     * @param interfaceName T 型的接口class .binName
     * @param <T> 接口定义类型
     * @return 根据传入的接口定义参考，查询并返回实例，如果找不到，则返回空
     */
    override fun <T> getInstanceOf(interfaceName: Class<T>): T? {
        val providerMethod = getProviderMethod(interfaceName) ?: return null
        try {
            @Suppress("UNCHECKED_CAST")
            return providerMethod.invoke(this) as T
        } catch (e: Exception) {
            // Any reflective failure, including an exception thrown by the provider method itself,
            // is wrapped with code 1000004.
            throw CodedRuntimeException(1000004, "no instance provide method of interface: " + interfaceName.name, e)
        }
    }

}
