package cn.com.talletia.app.base.data.eventbus

import com.jeremyliao.liveeventbus.core.LiveEvent

import java.util.Locale

/**
 * Sent (LiveEventBus) when the user changed the app's [language].
 */
class LanguageEvent(val language: Locale) : LiveEvent
