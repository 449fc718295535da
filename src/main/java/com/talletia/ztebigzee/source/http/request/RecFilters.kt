package com.talletia.ztebigzee.source.http.request

import com.google.gson.annotations.SerializedName

/** Which recommendations a list holds: a category ([id]), and within it a sub category ([subId]). */
data class RecFilters(
    @SerializedName("category_id")
    var id: String? = null,
    @SerializedName("sub_category_id")
    var subId: String? = null
)
