package cn.com.talletia.framework.base.mvp

/**
 * The presenter side of an MVP contract: released with its screen.
 */
interface ContractPresenter : Destroyable
