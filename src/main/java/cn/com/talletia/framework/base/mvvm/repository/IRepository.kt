package cn.com.talletia.framework.base.mvvm.repository

/** A data source of a view model; [onDestroy] cancels what it still runs. */
interface IRepository {
    fun onDestroy()
}
