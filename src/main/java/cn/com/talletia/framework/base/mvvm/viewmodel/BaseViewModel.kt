package cn.com.talletia.framework.base.mvvm.viewmodel

/**
 * A screen's ViewModel over its [repository].
 */
open class BaseViewModel<R>(repository: R) : BaseRemoteViewModel<R>(repository)
