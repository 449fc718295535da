package cn.com.talletia.framework.base.mvp

/**
 * The screen side of an MVP contract.
 */
interface ContractView {
    /** Releases [destroyable] together with the screen. */
    fun manageDestroyable(destroyable: Destroyable)

    fun showProgress(touchCancelable: Boolean = true)

    fun hideProgress()

    fun showToast(resId: Int)

    fun showToast(toastStr: String)
}
