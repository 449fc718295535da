/*
 * Maps link-type strings to LinkType constants. Gson deserializes the enum through its own
 * @JsonAdapter: deserialize reads the JSON value as a string and passes it to the top-level parse.
 * Parse matches the string against the known constants and falls back to UNKOWN.
 */
package cn.com.talletia.app.ztesearch.bean

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import java.lang.reflect.Type

/**
 * Use: 通过 @JsonAdapter 执行 反序列化 操作，并翻译成响应类型实体
 */
const val NO_LINK = "noLink"
const val SPACE_LINK = "spaceLink"
const val RN_LINK = "rnLink"
const val COMMON_LINK = "commonLink"
const val UNKOWN_LINK = "unKown"

/**
 * The enum names itself as its Gson adapter, so LinkType values are read through deserialize
 * below.
 */
@JsonAdapter(LinkType::class)
enum class LinkType(private val mType: String): JsonDeserializer<LinkType>{
    COMMON(COMMON_LINK),
    NOLINKE(NO_LINK),
    SPACE(SPACE_LINK),
    RN(RN_LINK),
    UNKOWN(UNKOWN_LINK);

    fun getType() = mType

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): LinkType {
        return parse(json!!.asString)
    }
}

/**
 * Matching is exact and case-sensitive: "rnLink" gives RN, while "RnLink" or any unlisted string
 * gives UNKOWN.
 */
fun parse(type: String):LinkType{
    return when (type) {
        NO_LINK -> {
            LinkType.NOLINKE
        }
        SPACE_LINK -> {
            LinkType.SPACE
        }
        RN_LINK -> {
            LinkType.RN
        }
        COMMON_LINK -> {
            LinkType.COMMON
        }
        else -> {
            LinkType.UNKOWN
        }
    }
}
