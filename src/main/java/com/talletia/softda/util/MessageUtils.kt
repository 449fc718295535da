/*
 * Finds the message service through ARouter, logs which class came back along with a TraceUtil
 * trace, and asks it to log in as automatic or manual depending on the flag.
 */
package com.talletia.softda.util

import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.message.IMessageInterface
import cn.com.talletia.router.message.bean.MessageLoginType

import com.alibaba.android.arouter.launcher.ARouter

fun messageLogin(autoLogin: Boolean) {
    // If the service is null or of another type, the cast fails; runCatching swallows that and any
    // other error, so the login is skipped without notice.
    runCatching {
        val service = ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_message/messageService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}")
        val loginType = if (autoLogin) MessageLoginType.MESSAGE_LOGIN_AUTO
        else MessageLoginType.MESSAGE_LOGIN_MANUAL
        (service as IMessageInterface).messageLogin(loginType)
    }
}
