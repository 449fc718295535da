/*
 * Reports a file download's outcome: related ids, success flag, progress percent, result code,
 * downloaded url, local save path and url type.
 */
package com.example.ztefavorite.bean

data class DownFileResourceResult(
        var reqId: String,
        var favoriteId : String,
        var msgId : String,
        var userId : String,
        var success : Boolean,
        var percent : Int,
        var resultCode : Long,
        // 下载下来的文件链接
        var url : String,
        // 下载下来的文件存储的路劲
        var savePath: String,
        // 下载类型
        var urlType:Int
)
