/*
 * Defines distinct integer codes from 0 to 34, one for each kind of search result entry. Ten
 * categories (contact, content, doc, service, group, chat, PUBACC, support, news, space) each get
 * HEADER, ITEM and MORE codes with consecutive values. Five codes stand alone. No two codes share
 * a value, so a new code needs an unused number.
 */
package cn.com.talletia.app.ztesearch.utils

const val ENTITY_ITEM = 0

const val CONTACT_HEADER = 1
const val CONTACT_ITEM = 2
const val CONTACT_MORE = 3

const val CONTENT_HEADER = 4
const val CONTENT_ITEM = 5
const val CONTENT_MORE = 6

const val DOC_HEADER = 7
const val DOC_ITEM   = 8
const val DOC_MORE   = 9

const val SERVICE_HEADER = 10
const val SERVICE_ITEM = 11
const val SERVICE_MORE = 12

const val GROUP_HEADER = 13
const val GROUP_ITEM = 14
const val GROUP_MORE = 15

const val CHAT_HEADER = 16
const val CHAT_ITEM = 17
const val CHAT_MORE = 18

const val PUBACC_HEADER = 19
const val PUBACC_ITEM = 20
const val PUBACC_MORE = 21

const val ICON_CHAT = 22
const val CHAT_MSG_DETAIL = 23

const val CHAT_MSG_DETAIL_HEADER = 24

const val SUPPORT_HEADER = 25
const val SUPPORT_ITEM = 26
const val SUPPORT_MORE = 27

const val NEWS_HEADER = 28
const val NEWS_ITEM = 29
const val NEWS_MORE = 30

const val RESULT_MORE = 31

const val SPACE_HEADER = 32
const val SPACE_ITEM = 33
const val SPACE_MORE = 34
