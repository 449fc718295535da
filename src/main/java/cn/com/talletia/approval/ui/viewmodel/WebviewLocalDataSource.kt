/*
 * A local data source for WebviewRepository whose only behaviour is logging its own destruction.
 */
package cn.com.talletia.approval.ui.viewmodel

import cn.com.talletia.framework.base.mvvm.datasource.BaseDataSource

class WebviewLocalDataSource : BaseDataSource() {
    override fun onDestroy() {
        println("WebviewLocalDataSource onDestroy")
    }
}
