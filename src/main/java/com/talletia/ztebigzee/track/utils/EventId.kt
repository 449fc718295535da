/*
 * Tracking event names kept as top-level string constants, so every caller uses one spelling for
 * each event.
 */
package com.talletia.ztebigzee.track.utils

/**
 * description : 约定埋点
 *
 */

const val APP_VIEWAR = "Apps_ViewAr"
const val APP_RECOMMEND = "Apps_Recommend"
const val APP_AREA = "Apps_Area"
const val APP_HOMEPAGE = "knowledge_homepage"
const val EVENT_KNOWLEDGE_CONFIG = "knowledge_config"
const val EVENT_KNOWLEDGE_SEARCH = "knowledge_search"
const val EVENT_KNOWLEDGE_VIEW_PAGES = "knowledge_view_page"
const val EVENT_WIKI_BROWSER = "Wiki_browser"

/**
 * These are fragments rather than full event ids: each begins or ends with an underscore so it can
 * be joined to another name.
 */
const val EVENT_ID_PREFIX_APPS = "apps_"
const val EVENT_ID_SUFFIX_CLICK = "_click"
const val EVENT_ID_SUFFIX_VIEW_CH = "_ViewCh"
const val EVENT_ID_SUFFIX_MANAGER_CH = "_ManagerCh"

const val APP_TYPE_CONTENT = "content"
