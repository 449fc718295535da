package cn.com.talletia.framework.base.mvp

/**
 * A presenter bound to its [view] until it is destroyed.
 */
open class BasePresenter<V : ContractView>(view: V) : ContractPresenter {
    protected var view: V? = view

    override fun destroy() {
        view = null
    }
}
