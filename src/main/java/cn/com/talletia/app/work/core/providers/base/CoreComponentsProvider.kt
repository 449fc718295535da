/*
 * Supplies basic components to its base class's reflection-based lookup: device info, a
 * file-backed logger and a lazily created error handler. Every public zero-argument getter here is
 * a candidate provider method.
 */
package cn.com.talletia.app.work.core.providers.base

import cn.com.talletia.app.work.core.basecomponents.ErrHandler
import cn.com.talletia.app.work.core.basecomponents.Logger
import cn.com.talletia.app.work.core.basecomponents.impl.AppErrHandlerImpl
import cn.com.talletia.app.work.core.basecomponents.impl.FileLogger
import cn.com.talletia.app.work.core.ioc.impl.AbstractProvider
import cn.com.talletia.app.work.data.cloudapi.client.ApiClient
import cn.com.talletia.app.work.device.DevicePropertyInfo
import cn.com.talletia.app.work.device.impl.DevicePropertyInfoImpl

/**
 * @desc    : 基本组件的接入注册
 *  1.App日志工具
 *  2.Device
 *  3.ErrorHandler
 */
class CoreComponentsProvider : AbstractProvider() {

    /**
     * A custom getter, so each call creates a new DevicePropertyInfoImpl.
     */
    val deviceInfo: DevicePropertyInfo get() = DevicePropertyInfoImpl()

    /**
     * 日志
     */
    var logger: Logger = FileLogger()

    /**
     * 错误处理工具
     */
    private var errHandlerInstance: ErrHandler? = null
    /**
     * Created once under this provider's lock, using whatever logger is set at that moment. Later
     * changes to logger do not reach the handler.
     */
    fun getErrHandler(): ErrHandler {
        synchronized(this) {
            if (errHandlerInstance == null) {
                errHandlerInstance = AppErrHandlerImpl(logger)
            }
            return errHandlerInstance!!
        }
    }

    private var apiClient: ApiClient? = null



}
