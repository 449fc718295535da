/*
 * Creates ApplyViewModel instances for ViewModelProvider.
 */
package cn.com.talletia.approval.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import cn.com.talletia.framework.data.exception.ZTEBaseException

/**
 * @Description  ViewModelProvider.Factory工厂模式
 */
class ApplyVMPFactory : ViewModelProvider.Factory {
    /**
     * Returns a new ApplyViewModel when modelClass accepts it, such as ApplyViewModel or
     * ViewModel. Any other class throws the framework base exception with the message error, so a
     * wrong request fails at creation.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ApplyViewModel::class.java))
            return ApplyViewModel() as T
        else
            throw ZTEBaseException("error")
    }

}
