package cn.com.talletia.approval.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import cn.com.talletia.framework.data.exception.ZTEBaseException

/**
 * description:待办详情页viewmodel工厂类
 */
class TodoDetailVMPFactory: ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (!modelClass.isAssignableFrom(TodoDetailViewModel::class.java)) {
            throw ZTEBaseException("error")
        }
        return TodoDetailViewModel() as T
    }

}
