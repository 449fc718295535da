/*
 * Local data source for the apply list; it only logs a line when destroyed.
 */
package cn.com.talletia.approval.ui.viewmodel

import cn.com.talletia.framework.base.mvvm.datasource.BaseDataSource

/**
 * @Description  本地数据源
 */
class ApplyLocalDataSource : BaseDataSource() {
    override fun onDestroy() {
        println("ApplyLocalDataSource onDestroy")
    }
}
