/*
 * Holds a start and end integer pair, each defaulting to -1 until assigned.
 */
package com.example.ztefavorite.bean

data class RecordUrlStartAndEnd(
    var start: Int = -1,
    var end: Int = -1
)
