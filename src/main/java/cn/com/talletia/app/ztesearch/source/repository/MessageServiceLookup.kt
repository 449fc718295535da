/*
 * Resolves the message service from ARouter by its path on each invocation and returns it as
 * IMessageInterface.
 */
package cn.com.talletia.app.ztesearch.source.repository

import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.message.IMessageInterface

import com.alibaba.android.arouter.launcher.ARouter

/**
 * @description:获取消息查找服务
 */
internal object MessageServiceLookup : () -> IMessageInterface {
    override fun invoke(): IMessageInterface {
        return ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation().apply {
            // The log runs before the cast, so a failed lookup is still recorded as "null" before
            // the cast to the non-null type throws.
            ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_message/messageService = ${this?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}")
        } as IMessageInterface
    }

}
