/*
 * Base provider that finds, by reflection, a public zero-argument method whose return type matches
 * a requested interface, then invokes it to build the instance. isProvide and getInstanceOf share
 * one method search, so a type counts as provided exactly when such a method exists.
 * setAppComponents must run before director or createApi are used, because both dereference the
 * stored components with !!.
 */
package cn.com.talletia.app.work.core.ioc.impl

import android.app.Application

import cn.com.talletia.app.work.core.ioc.AppComponents
import cn.com.talletia.app.work.core.ioc.AppProvider
import cn.com.talletia.app.work.core.ioc.Director
import cn.com.talletia.app.work.data.cloudapi.client.ApiErrorMsgParser
import cn.com.talletia.app.work.util.WorkLogger
import cn.com.talletia.framework.data.exception.CodedRuntimeException
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient

import java.lang.reflect.Method

import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * @description  :
 *  调用方式(接口与实现类)
 *  1.接口可以多个继承 多个接口
 *  2.方法必须公开,即其他地方能够调用到
 *  3.方法必须返回单一的实例
 *  4.方法必须有返回值
 *  4.方法必须零个参数  暂时还没有参数的创建方式
 *
 *  Note:Provider 中的各个方法存在 线程安全的风险,因此建议实现OK的Provider都提供 @Synchronized
 */
abstract class AbstractProvider : AppProvider {
    private var appContext: Application? = null
    private var components: AppComponents? = null
    fun getAppContext() = appContext
    fun getComponents() = components
    /**
     * Throws if read before setAppComponents has stored the components.
     */
    val director: Director get() = components!!.director


    override fun setAppComponents(appContext: Application, components: AppComponents) {
        this.appContext = appContext
        this.components = components
    }

    override fun <T> isProvide(interfaceName: Class<T>): Boolean {
        return getProviderMethod(interfaceName) != null
    }

    inline fun <reified T> createApi(baseUrl: String): T {
        val converterFactory: Converter.Factory = GsonConverterFactory.create()
        val adapterFactory: CallAdapter.Factory = RxJava2CallAdapterFactory.create()
        val reBuilder: Retrofit.Builder = Retrofit
                .Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(converterFactory)
                .addCallAdapterFactory(adapterFactory)

        // Builds a copy of the shared OkHttp client, so the added error-parsing interceptor
        // applies only to this API's client.
        val rebuilt = DefaultOkHttpClient.httpClient.value.newBuilder()
                .addInterceptor(ApiErrorMsgParser(getComponents()!!.logger))
                .build()

        reBuilder.client(rebuilt)
        return reBuilder.build().create(T::class.java)
    }

    /**
     * 根据接口名返回方法
     */
    private fun <T> getProviderMethod(interfaceName: Class<T>): Method? {
        // Public methods include inherited ones, such as getAppContext and getComponents. When
        // several zero-argument methods match, the first one in the returned array wins.
        val methods = this.javaClass.methods
        for (m in methods) {
            val parameterTypes = m.parameterTypes
            if (parameterTypes.isEmpty()) {
                val returnType = m.returnType
                // Matching is by class name only, against the return type itself, the interfaces
                // it declares directly, or the interfaces of its immediate superclass. Deeper
                // ancestors are never checked. For example, if A extends B and only B's parent
                // implements I, a method returning A does not match I.
                if (returnType.name == interfaceName.name) return m
                for (c in returnType.interfaces)
                    if (c.name == interfaceName.name) return m
                if (returnType.superclass != null)
                    for (c in returnType.superclass!!.interfaces) {
                        if (c.name == interfaceName.name) return m
                    }
            }
        }
        return null
    }

    /**
     * 根据名称获取对象接口
     */
    override fun <T> getInstanceOf(interfaceName: Class<T>): T? {
        val method = getProviderMethod(interfaceName)
        if (method != null) {
            try {
                // The cast is unchecked under erasure, so it does not verify T here. Any
                // invocation failure is logged and rethrown with code 1000004.
                return method.invoke(this) as T
            } catch (e: Exception) {
                val msg = "no providers' method return ${interfaceName.name},plz add it in your providers"
                WorkLogger.e(TAG, msg, e)
                throw CodedRuntimeException(1000004, "no instance provide method of interface: ${interfaceName.name}", e)
            }
        }
        return null
    }

    companion object {
        private const val TAG: String = "AbstractProvider"
    }
}
