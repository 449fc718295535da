package cn.com.talletia.app.ztesearch.event

/** Posted on the EventBus to close every open search screen. */
class FinishEvent
