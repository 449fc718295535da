/*
 * Creates WebviewViewModel with its default repository for ViewModelProvider, and throws
 * ZTEBaseException for any other requested class.
 */
package cn.com.talletia.approval.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import cn.com.talletia.framework.data.exception.ZTEBaseException

class WebviewVMPFactory : ViewModelProvider.Factory{
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(WebviewViewModel::class.java)) {
            // The unchecked cast holds because modelClass was just checked as a supertype of
            // WebviewViewModel.
            return WebviewViewModel() as T
        }
        throw ZTEBaseException("error")
    }
}
