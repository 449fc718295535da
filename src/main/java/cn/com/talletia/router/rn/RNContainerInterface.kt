package cn.com.talletia.router.rn

import com.alibaba.android.arouter.facade.template.IProvider

/** The React Native module's service: opens an app screen. */
interface RNContainerInterface : IProvider {
    fun startRNServiceActivity(params: RNServiceParams)
}
