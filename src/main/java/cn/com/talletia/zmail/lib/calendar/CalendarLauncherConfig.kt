/*
 * Settings passed to calendar launch and initialisation: the language locale.
 */
package cn.com.talletia.zmail.lib.calendar

import java.util.Locale

data class CalendarLauncherConfig(
    val language: Locale
)
