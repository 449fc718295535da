package cn.com.talletia.app.ztesearch.bean

/**
 * One filter dimension the search returned with the hits (for example the creators of the found
 * knowledge entries) and its values.
 */
class SourceLibraryInfo(
    var name: String? = null,
    var buckets: List<FilterBucket>? = null
) {
    /** The knowledge base's creator dimension. */
    val isSupportCreator: Boolean
        get() = "creatorstr" == name
}
