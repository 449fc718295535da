/*
 * Endpoint constants for the tracking service. BASE_TRACK_URL is mutable and defaults to
 * TRACK_SERVICE_BASE_URL.
 */
@file:JvmName("TrackServiceKt")

package cn.com.talletia.app.ztesearch.track

const val TRACK_SERVICE_BASE_URL = "https://api.logcenter.example/search-logcenter/"

const val REQUEST_URL = "search_event_log/update"

const val TRACK_SERVICE_BASE_TEST_URL = "http://systest.logcenter.example/search-logcenter/"

var BASE_TRACK_URL = TRACK_SERVICE_BASE_URL
