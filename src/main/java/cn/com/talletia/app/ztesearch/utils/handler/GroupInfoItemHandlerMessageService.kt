package cn.com.talletia.app.ztesearch.utils.handler

import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.message.IMessageInterface
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Shared by this file and resolved on first access. The cast throws if the route yields no
 * IMessageInterface.
 */
private val messageService: IMessageInterface by lazy {
    val service = ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation()
    ZLogger.w(
        "Router",
        "[getRouterService]: /cn_com_talletia_message/messageService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}"
    )
    service as IMessageInterface
}
