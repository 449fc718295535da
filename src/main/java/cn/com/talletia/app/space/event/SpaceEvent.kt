/*
 * LiveEventBus event: an EnumEventType plus a data map that defaults to empty.
 */
package cn.com.talletia.app.space.event

import cn.com.talletia.app.space.entity.enum_.EnumEventType

import com.jeremyliao.liveeventbus.core.LiveEvent

class SpaceEvent(var type : EnumEventType, var data: Map<String, Any> = mapOf()) :LiveEvent
{

}
