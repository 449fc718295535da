package cn.com.talletia.app.ztesearch.viewmodel

import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.message.IMessageInterface

import com.alibaba.android.arouter.launcher.ARouter

// Looks up the message service through ARouter
internal val chatDetailMessageService: () -> IMessageInterface = {
    val service = ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation()
    ZLogger.w("Router",
            "[getRouterService]: /cn_com_talletia_message/messageService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}")
    service as IMessageInterface
}
