/*
 * Shared constants: row cap, comma separator for stored keywords, and MMKV key and file names.
 */
@file:JvmName("SearchHistoryEmptyViewKt")

package com.talletia.ztetoutiao.widget

internal const val MAX_LINES = 6
internal const val HISTORY_SPLITE_REGEGEX = ","
internal const val HISTORY_KEY = "top_news_search_history_key"
internal const val HISTORY_FILE_NAME = "top_news_search_history_file"
