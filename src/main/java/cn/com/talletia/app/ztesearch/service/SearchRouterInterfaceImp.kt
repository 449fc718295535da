/*
 * Shared intent extra keys for search navigation, plus the Realm database file name.
 */
package cn.com.talletia.app.ztesearch.service

const val EXTRA_PLACEHOLDER = "extra_placeHolder"
const val EXTRA_SPACEID = "extra_space_id"
const val EXTRA_FROM = "extra_from"
const val CONTACT_DB = "ztesearch.realm"
