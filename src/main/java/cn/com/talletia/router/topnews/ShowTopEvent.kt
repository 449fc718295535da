package cn.com.talletia.router.topnews

import com.jeremyliao.liveeventbus.core.LiveEvent

/**
 * Asks the top news page to scroll back to its top (posted through LiveEventBus, which takes
 * LiveEvent types).
 */
class ShowTopEvent : LiveEvent
