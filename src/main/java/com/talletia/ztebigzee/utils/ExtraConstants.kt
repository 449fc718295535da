/*
 * Constants shared by the discover pages: a request code, key names and the id used for the
 * recommend entry.
 */
package com.talletia.ztebigzee.utils

/**
 * description : 页面所需常量值
 *
 */

const val REQCODE_MENU_MANAGER = 1001
const val DISCOVER_MENU = "DISCOVER_MENU"
const val DISCOVER_SECOND = "DISCOVER_SECOND"
const val DISCOVER_POSITION = "DISCOVER_POSITION"
const val DISCOVER_TYPE = "DISCOVER_TYPE"
const val DISCOVER_SECOND_ID = "DISCOVER_SECOND_ID"
const val DISCOVER_SECOND_NAME = "DISCOVER_SECOND_NAME"
const val DISCOVER_NAME = "DISCOVER_NAME"
const val ID_RECOMMEND = "-1"
const val CLICK_ID = "clickId"
