package cn.com.talletia.framework.base.mvp

/**
 * The screen side of an MVP contract.
 */
interface ContractView {
    /** Releases [destroyable] together with the screen. */
    fun manageDestroyable(destroyable: Destroyable)

    fun showProgress(touchCancelable: Boolean)

    fun showToast(resId: Int)

    fun showToast(toastStr: String)
}
