/*
 * Holds one chat message: sender id and names, two message texts, send time, sender type and
 * image, all as strings.
 */
package com.example.ztefavorite.bean

data class FavoriteMsgChatInfo(
    var senderId: String,
    var senderCnName: String,
    var senderEnName: String,
    var cnChatMsg: String,
    var enChatMsg: String,
    var sendTime: String,
    var senderType: String,
    var senderImage: String
)
