package com.example.ztefavorite.adapter

import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.message.IMessageInterface
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 获取消息服务
 * */
private val mMsgService:()-> IMessageInterface = {
    val service = ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation()
    val serviceName = service?.javaClass?.simpleName ?: "null"
    ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_message/messageService = $serviceName, ${TraceUtil.of(3)}")
    service as IMessageInterface
}
