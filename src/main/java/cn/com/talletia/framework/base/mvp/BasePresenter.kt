package cn.com.talletia.framework.base.mvp

/**
 * A presenter bound to its [view].
 */
open class BasePresenter<V : ContractView>(protected val view: V) : ContractPresenter {
    override fun destroy() {
    }
}
