package cn.com.talletia.app.ztesearch.bean

/**
 * The knowledge-base filter screen's state: the creators found for [mKeyword] ([mSubmitors]), the
 * ones chosen ([mSubmitorSelect], and while the creator screen is open [mSubmitorTempSelect]), and
 * the chosen source, time range, category and language.
 */
class SupportFilters {
    var mKeyword: String? = ""
    var mSubmitors: List<FilterBucket>? = null
    var mSubmitorSelect: List<FilterBucket>? = null
    var mSubmitorTempSelect: List<FilterBucket>? = null
    var mSource: String? = null
    var mTime: String? = null
    var mKnowledgeCategory: String? = null
    var mLanguageFiled: String? = null

    override fun toString(): String =
        "SupportFilters(mKeyword=$mKeyword, mSource=$mSource, mTime=$mTime, mKnowledgeCategory=$mKnowledgeCategory, mLanguageFiled=$mLanguageFiled, mSubmitorSelect=$mSubmitorSelect)"
}
