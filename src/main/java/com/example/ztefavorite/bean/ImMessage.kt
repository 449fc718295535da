/*
 * Carries only an integer message type, which is zero unless set otherwise.
 */
package com.example.ztefavorite.bean

data class ImMessage(
    var messageType: Int = 0
)
