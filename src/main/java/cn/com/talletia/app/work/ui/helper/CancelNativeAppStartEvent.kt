package cn.com.talletia.app.work.ui.helper

import cn.com.talletia.app.work.domain.model.Zapp
import com.jeremyliao.liveeventbus.core.LiveEvent

/**
 * 点击本地应用时的拦截事件
 */
class CancelNativeAppStartEvent(
        val zapp: Zapp
) : LiveEvent
