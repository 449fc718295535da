/*
 * Local data source for the main page; its only behaviour is a log line on destroy.
 */
package cn.com.talletia.approval.ui.viewmodel

import cn.com.talletia.framework.base.mvvm.datasource.BaseDataSource

class ApproveMainLocalDataSource : BaseDataSource() {
    override fun onDestroy() {
        println("ApproveMainLocalDataSource onDestroy")
    }
}
