package cn.com.talletia.framework.base.mvvm.viewmodel

import androidx.lifecycle.ViewModel

/**
 * A ViewModel over its [repository].
 */
open class BaseRemoteViewModel<R>(@get:JvmName("repository") val repository: R) : ViewModel() {

    fun getRepository(): R = repository
}
