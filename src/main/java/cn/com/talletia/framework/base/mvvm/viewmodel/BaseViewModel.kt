package cn.com.talletia.framework.base.mvvm.viewmodel

/**
 * A screen's ViewModel over its [iRepository].
 */
open class BaseViewModel<R>(iRepository: R) : BaseRemoteViewModel<R>(iRepository)
