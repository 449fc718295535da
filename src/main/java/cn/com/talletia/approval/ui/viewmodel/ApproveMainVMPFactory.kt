/*
 * Creates an ApproveMainViewModel when the requested class can be assigned from it, and throws
 * ZTEBaseException for any other class.
 */
package cn.com.talletia.approval.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import cn.com.talletia.framework.data.exception.ZTEBaseException

/**
 * ApproveMainVMPFactory 主页面ViewModel的工厂类
 */
class ApproveMainVMPFactory  : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (!modelClass.isAssignableFrom(ApproveMainViewModel::class.java)) {
            throw ZTEBaseException("error")
        }
        return ApproveMainViewModel() as T

    }


}
