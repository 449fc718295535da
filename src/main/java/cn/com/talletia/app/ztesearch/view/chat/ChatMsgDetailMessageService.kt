/*
 * Declares a file-private lambda that looks up the message service route on each call, logs the
 * resolved class name or null with a trace, and casts the result to IMessageInterface.
 */
package cn.com.talletia.app.ztesearch.view.chat

import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.message.IMessageInterface

import com.alibaba.android.arouter.launcher.ARouter

private val ChatMsgDetailMessageService: () -> IMessageInterface = {
    val service = ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation()
    ZLogger.w(
        "Router",
        "[getRouterService]: /cn_com_talletia_message/messageService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}"
    )
    service as IMessageInterface
}
