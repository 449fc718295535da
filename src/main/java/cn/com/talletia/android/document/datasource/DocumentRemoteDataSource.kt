/*
 * Remote data source with no members; onDestroy does nothing.
 */
package cn.com.talletia.android.document.datasource

import cn.com.talletia.framework.base.mvvm.datasource.BaseDataSource

class DocumentRemoteDataSource: BaseDataSource() {
    override fun onDestroy() {

    }
}
