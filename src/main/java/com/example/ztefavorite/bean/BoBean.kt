/*
 * Holds a nullable date, data type and search key, each defaulting to empty.
 */
package com.example.ztefavorite.bean

data class BoBean(
        // 消息日期
        var startTime :String? = "",
        // 数据类型
        var dataType:String? = "",
        //搜索关键字
        var searchKey:String? = ""
)
