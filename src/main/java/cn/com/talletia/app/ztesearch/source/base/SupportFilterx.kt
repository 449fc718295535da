/*
 * Holds the filter fields of a "support" search, written to JSON under the keys given by
 * @SerializedName.
 */
package cn.com.talletia.app.ztesearch.source.base

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. A bare
 * SupportFilterx() keeps "support" as its source and null elsewhere.
 */
class SupportFilterx(
    @SerializedName("_data_source")
    var dataSouce:String? = "support",
    @SerializedName("creatorstr")
    var creatorStr:MutableList<String>? = null,
    @SerializedName("issuetime_range")
    var issuetimeRange:String? = null,
    @SerializedName("knowledge_category")
    var knowledgeCategory:String? = null,
    @SerializedName("language_fields")
    var languageFiled:String? = null
) {
    /**
     * Lists all five fields under their Kotlin names, not their JSON keys.
     */
    override fun toString(): String {
        return "SupportFilterx(dataSouce=$dataSouce, creatorStr=$creatorStr, issuetimeRange=$issuetimeRange, knowledgeCategory=$knowledgeCategory, languageFiled=$languageFiled)"
    }
}
