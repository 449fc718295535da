/*
 * Opens the election module's person-selection screen through ARouter. The service is looked up by
 * path on each call, the name of the implementation found is logged, and the request type, show
 * flag and excluded list are passed through.
 */
package cn.com.talletia.ztetask.utils

import android.content.Context

import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.election.ElectionInterface
import cn.com.talletia.router.election.bean.ElectionInitParcelable

import com.alibaba.android.arouter.launcher.ARouter

/**
 * @ module ZTETask-Task 模块跳转工具类
 */
object TaskGosUtil {

    /**
     * 进入选人页面
     * @param context
     * @param requestType 单选或多选
     * @param cannotSelList 不能选择的人员
     */
    fun goElection(context: Context, requestType: Int, showFlag:Int, cannotSelList: ArrayList<ElectionInitParcelable>?){
        // When the lookup yields null, "null" is logged and the cast below then throws.
        val service = ARouter.getInstance().build("/cn_com_talletia_election/electionService").navigation()
        val serviceName = if (service != null) service.javaClass.simpleName else "null"
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_election/electionService = " + serviceName + ", " + TraceUtil.of(3))
        (service as ElectionInterface).start(context,requestType,showFlag,cannotSelList,8)
    }
}
