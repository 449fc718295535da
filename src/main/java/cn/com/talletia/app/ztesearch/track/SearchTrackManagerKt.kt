/*
 * Event id constants for search tracking, visible to Java through SearchTrackManagerKt.
 */
@file:JvmName("SearchTrackManagerKt")

package cn.com.talletia.app.ztesearch.track

const val EVENT_ID_SEARCH_HOME="search_homepage"

const val TRACK_EVENT_ID_SEARCH_REQUEST="Search_request"
