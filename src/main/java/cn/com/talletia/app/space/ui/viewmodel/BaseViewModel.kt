/*
 * Base class for the space ViewModels. launch runs work in viewModelScope and turns any Exception
 * thrown by the block into a log line and an errorMsg value.
 */
package cn.com.talletia.app.space.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import cn.com.talletia.app.space.utils.SpaceLogger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 空间模块 ViewModel 基类：协程中的异常交给 errorMsg，由页面提示
 */
open class BaseViewModel : ViewModel() {

    val errorMsg: MutableLiveData<String> = MutableLiveData()

    fun launch(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch {
        try {
            block()
        } catch (e: Exception) {
            SpaceLogger.e(javaClass.simpleName, "launch: $e")
            // A null message falls back to the class's simple name, so an IOException without a
            // message posts "IOException".
            errorMsg.postValue(e.message ?: e.javaClass.simpleName)
        }
    }
}
