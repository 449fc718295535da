/*
 * Creates ApplyDetailViewModel instances for ViewModelProvider and rejects any other requested
 * class.
 */
package cn.com.talletia.approval.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * @Description  ViewModelProvider.Factory工厂模式
 */
class ApplyDetailVMPFactory : ViewModelProvider.Factory {
    /**
     * Accepts modelClass when ApplyDetailViewModel can be assigned to it, e.g. ViewModel itself;
     * any other class throws ClassNotFoundException.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ApplyDetailViewModel::class.java))
            return ApplyDetailViewModel() as T
        else
            throw ClassNotFoundException("error ")
    }

}
