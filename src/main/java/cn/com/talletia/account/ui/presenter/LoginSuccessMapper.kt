/*
 * Turns one AccountStatus into a LiveData<Boolean> for LoginPresenter.loginSuccess, logging the
 * status first; each call builds a new MutableLiveData whose value is fixed when it is created.
 */
package cn.com.talletia.account.ui.presenter

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import cn.com.talletia.account.AccountLogger
import cn.com.talletia.account.AccountStatus
import cn.com.talletia.account.LoginStatus

internal object LoginSuccessMapper : Function<AccountStatus, LiveData<Boolean>> {
    override fun apply(status: AccountStatus): LiveData<Boolean> {
        AccountLogger.d("LoginViewModel", "LoginStatus ${status?.status}")
        // Only LoginStatus.Success yields true; Loading, Failed and the fallback branch all yield
        // false, so a Failed status with code 1000 still produces false.
        return when (status.status) {
            is LoginStatus.Loading -> MutableLiveData<Boolean>(false)
            is LoginStatus.Failed -> {
                AccountLogger.w("LoginViewModel", "LoginStatus Failed: ${status.status}")
                MutableLiveData<Boolean>(false).apply {
                    // This branch already matched LoginStatus.Failed, so status.status is smart-cast to it.
                    val loginStatus = status.status
                    when (loginStatus.code) {
                        "1000" -> {
                        }
                    }
                }
            }
            is LoginStatus.Success -> {
                // The Success status carries the account, which is written to the log here.
                AccountLogger.w("LoginViewModel", "LoginStatus Success: ${status.status.account}")
                MutableLiveData<Boolean>(true).apply {
                }
            }
            else ->MutableLiveData<Boolean>(false)
        }
    }

}
