/*
 * Mutable request holder: an optional BoBean plus order, sort, page (default 1) and rows (default
 * 0).
 */
package com.example.ztefavorite.data.remote

import com.example.ztefavorite.bean.BoBean

data class RequestFavoriteData(
        var bo: BoBean? = null,
        var order: String = "",
        var page: Int = 1,
        var rows: Int = 0,
        var sort: String = "")
