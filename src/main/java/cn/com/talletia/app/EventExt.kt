@file:JvmName("EventExtKt")

package cn.com.talletia.app

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Registers [subscriber] on the app's event bus, once, when it has @Subscribe methods.
 */
fun registerEventBus(subscriber: Any?) {
    if (subscriber == null || !hasSubscriberMethods(subscriber.javaClass)) return
    val bus = EventBus.getDefault()
    if (!bus.isRegistered(subscriber)) {
        bus.register(subscriber)
    }
}

fun unregisterEventBus(subscriber: Any?) {
    if (subscriber == null) return
    val bus = EventBus.getDefault()
    if (bus.isRegistered(subscriber)) {
        bus.unregister(subscriber)
    }
}

/** Sends [event] to the subscribers of its type. */
fun postEvent(event: Any) {
    EventBus.getDefault().post(event)
}

private fun hasSubscriberMethods(cls: Class<*>): Boolean {
    var c: Class<*>? = cls
    while (c != null && c != Any::class.java) {
        if (c.declaredMethods.any { it.isAnnotationPresent(Subscribe::class.java) }) return true
        c = c.superclass
    }
    return false
}
