/*
 * Local data source for the to-do detail page; its only behaviour is a log line on destroy.
 */
package cn.com.talletia.approval.ui.viewmodel

import cn.com.talletia.framework.base.mvvm.datasource.BaseDataSource

/**
 *  待办详情本地数据源
 */
class TodoDetailLocalDataSource : BaseDataSource() {

    override fun onDestroy() {
        println("TodoDetailLocalDataSource onDestroy")
    }

}
