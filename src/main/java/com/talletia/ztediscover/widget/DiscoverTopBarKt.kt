/*
 * Pager indices that the top bar maps its two tabs to.
 */
@file:JvmName("DiscoverTopBarKt")

package com.talletia.ztediscover.widget

val SPACE_SELECTED: Int = 1
val TOP_NEW_SELECTED: Int = 0
