/*
 * Local data source for the apply-detail screen; it only logs a line when destroyed.
 */
package cn.com.talletia.approval.ui.viewmodel

import cn.com.talletia.framework.base.mvvm.datasource.BaseDataSource

/**
 * @Description  本地数据源
 */
class ApplyDetailLocalDataSource : BaseDataSource() {
    override fun onDestroy() {
        println("ApplyDetailLocalDataSource onDestroy")
    }
}
