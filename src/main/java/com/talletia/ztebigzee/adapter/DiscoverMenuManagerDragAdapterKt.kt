/*
 * View type codes read from DiscoverMenu.type. Only TYPE_TITLE renders as a title row.
 */
package com.talletia.ztebigzee.adapter

const val TYPE_TITLE = 1
const val TYPE_CONTENT = 2
