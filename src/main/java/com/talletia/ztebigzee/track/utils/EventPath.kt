/*
 * Path strings attached to tracked events; of the three, only the wiki path ends with a slash.
 */
package com.talletia.ztebigzee.track.utils

const val EVENT_PATH = "/iCenter/RC"
const val EVENT_PATH_KNOWLEDGE = "/iCenter/Knowledge"
const val EVENT_PATH_WIKI = "/iCenter/Wiki/"
