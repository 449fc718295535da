package cn.com.talletia.app.ztesearch.source.http.base

import com.google.gson.annotations.SerializedName

/** Which index a search request asks; sent under its serialized name. */
enum class SearchType {
    @SerializedName("contact") CONTACT,
    @SerializedName("entity") ENTITY,
    @SerializedName("share") SHARE,
    @SerializedName("support") SUPPORT,
    @SerializedName("document") DOCUMENT,
    @SerializedName("webpage") WEBPAGE,
    @SerializedName("service") SERVICE,
    @SerializedName("space") SPACE
}
