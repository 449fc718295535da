/*
 * A routed base service whose only work is forwarding a scanned result string, with its activity,
 * to ScanResultImpl; init and onDestroy do nothing.
 */
package cn.com.talletia

import android.app.Activity
import android.content.Context
import cn.com.talletia.router.base.IZTEBaseInterface
import cn.com.talletia.scan.api.impl.ScanResultImpl
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/cn_com_talletia_base/zteBaseService")
class BaseService : IZTEBaseInterface {

    override fun handleResult(activity: Activity, result: String) {
        ScanResultImpl.handleResult(activity, result)
    }

    override fun init(context: Context?) {
    }

    override fun onDestroy() {
    }
}
