package cn.com.talletia.framework.base.mvp

/**
 * The presenter side of an MVP contract: started by its screen, released with it.
 */
interface ContractPresenter : Destroyable {
    fun start() {}
}
