/*
 * A local to-do data source whose only added behaviour is printing a line to standard output when
 * destroyed.
 */
package cn.com.talletia.approval.ui.viewmodel

import cn.com.talletia.framework.base.mvvm.datasource.BaseDataSource

/**
 * description:待办视图相关本地数据源
 */
class TodoLocalDataSource: BaseDataSource() {
    override fun onDestroy() {
        println("TodoLocalDataSource onDestroy")
    }
}
