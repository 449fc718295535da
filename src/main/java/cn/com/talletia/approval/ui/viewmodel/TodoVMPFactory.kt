package cn.com.talletia.approval.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import cn.com.talletia.framework.data.exception.ZTEBaseException

/**
 * description:待办模块viewmodelProvider工厂类
 */
class TodoVMPFactory: ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (!modelClass.isAssignableFrom(TodoViewModel::class.java)) {
            throw ZTEBaseException("error ")
        }
        return TodoViewModel() as T
    }

}
