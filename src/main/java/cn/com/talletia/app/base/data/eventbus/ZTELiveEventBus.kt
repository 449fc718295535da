package cn.com.talletia.app.base.data.eventbus

import com.jeremyliao.liveeventbus.LiveEventBus
import com.jeremyliao.liveeventbus.core.LiveEvent

/**
 * Posts app events on LiveEventBus, each on the channel of its class.
 */
object ZTELiveEventBus {
    fun post(event: LiveEvent) {
        LiveEventBus.get(event.javaClass).post(event)
    }
}
