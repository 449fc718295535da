/*
 * Router navigation callback that only logs each of the four outcomes (lost, found, interrupted,
 * arrived) as warnings under the LoginViewModel tag; it changes no state and retries nothing.
 */
package cn.com.talletia.account.ui.presenter

import cn.com.talletia.account.AccountLogger

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback

class LoginNavigationCallback internal constructor() : NavigationCallback {
    override fun onLost(postcard: Postcard?) {
        AccountLogger.w("LoginViewModel", "initialModules onLost: ")
    }

    override fun onFound(postcard: Postcard?) {
        AccountLogger.w("LoginViewModel", "initialModules onFound:")
    }

    /**
     * Only the interrupt message includes the postcard itself.
     */
    override fun onInterrupt(postcard: Postcard?) {
        AccountLogger.w("LoginViewModel", "initialModules onInterrupt: $postcard")
    }

    override fun onArrival(postcard: Postcard?) {
        AccountLogger.w("LoginViewModel", "initialModules onArrival:")
    }

}
