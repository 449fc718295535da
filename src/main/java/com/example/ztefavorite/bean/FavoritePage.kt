/*
 * Serializable page of FavoriteInfo rows, with optional current and total numbers that default to
 * null.
 */
package com.example.ztefavorite.bean

import java.io.Serializable

data class FavoritePage(
    var current: Int? = null,
    var total: Int? = null,
    var rows: List<FavoriteInfo>
): Serializable
