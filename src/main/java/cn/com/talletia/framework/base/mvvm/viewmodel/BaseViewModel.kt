package cn.com.talletia.framework.base.mvvm.viewmodel

import androidx.lifecycle.ViewModel

/**
 * A screen's ViewModel over its [repository].
 */
open class BaseViewModel<R>(val repository: R) : ViewModel()
