/*
 * Compile-time constants shared by the search module: three flags that decide whether the message
 * module, the chat icon and the result list are hidden or emptied when messages are not ready,
 * then document type tags, field keys and library names.
 */
package cn.com.talletia.app.ztesearch.utils

const val HIDDEN_MESSAGE_MODULE_WHEN_NOT_READY = false
const val HIDDEN_ICON_CHAT_WHEN_MESSAGE_NOT_READY = true
const val SET_RESULT_LIST_EMPTY_WHEN_MESSAGE_NOT_READY = true

const val DOC_TYPE_UDM = "udm"
const val DOC_TYPE_TSM = "tsm"

const val DOC_TYPE_PAL = "pal"
const val DOC_TYPE_ICENTER = "iCenter"
const val AUTHOR_RAW = "author.raw"
const val CREATOR_LOGINSTR = "creator_loginstr"
const val OWNER_ID_RAW = "owner_id.raw"

const val SPACE_ID = "space_id"

const val TSM_LIBRARY = "tsm_library"

const val PAL_LIBRARY = "pal_library"
const val UDM_LIBRARY = "udm_library"

const val KL_SUPPORT = "Support"
