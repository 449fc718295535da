/*
 * Maps the server's picture-layout strings to the ImageType enum and back, and ties each value to
 * the row type a list adapter renders. getByType is lenient: any unknown string becomes PIC_NONE,
 * so new server values fall back to the no-image row instead of failing. getByImageType is
 * exhaustive over the enum, so adding a value forces a new branch there. ImageTypeAdapter relies
 * on getByType during Gson parsing.
 */
package com.talletia.ztetoutiao.source.http

import com.google.gson.annotations.JsonAdapter
import com.talletia.ztetoutiao.adapter.TYPE_HAS_AD_IMAGE
import com.talletia.ztetoutiao.adapter.TYPE_HAS_MULTI_IMAGE
import com.talletia.ztetoutiao.adapter.TYPE_HAS_NO_IMAGE
import com.talletia.ztetoutiao.adapter.TYPE_HAS_ONE_IMAGE
import com.talletia.ztetoutiao.adapter.TYPE_HAS_THREE_IMAGE
import com.talletia.ztetoutiao.adapter.TYPE_HAS_VIDEO
import com.talletia.ztetoutiao.source.PIC_STR_MULTI
import com.talletia.ztetoutiao.source.PIC_STR_NONE
import com.talletia.ztetoutiao.source.PIC_STR_ONE
import com.talletia.ztetoutiao.source.PIC_STR_THREE
import com.talletia.ztetoutiao.source.PIC_STR_TWO
import com.talletia.ztetoutiao.source.STR_AD
import com.talletia.ztetoutiao.source.STR_VIDEO_ONE

fun getByType(type: String): ImageType {
    return when (type) {
        PIC_STR_NONE -> ImageType.PIC_NONE
        PIC_STR_ONE -> ImageType.PIC_ONE
        PIC_STR_TWO -> ImageType.PIC_TWO
        PIC_STR_THREE -> ImageType.PIC_THREE
        PIC_STR_MULTI -> ImageType.PIC_MULTI
        STR_AD -> ImageType.AD
        STR_VIDEO_ONE -> ImageType.VIDEO_ONE
        else -> {
            // Example: a string such as "pic_four" falls through to here and is treated as
            // PIC_NONE.
            ImageType.PIC_NONE
        }
    }
}

/**
 * A round trip through getByType and back loses unknown strings, which come back as PIC_STR_NONE.
 */
fun getByImageType(type: ImageType): String {
    return when (type) {
        ImageType.PIC_NONE -> PIC_STR_NONE
        ImageType.PIC_ONE -> PIC_STR_ONE
        ImageType.PIC_TWO -> PIC_STR_TWO
        ImageType.PIC_THREE -> PIC_STR_THREE
        ImageType.PIC_MULTI -> PIC_STR_MULTI
        ImageType.AD -> STR_AD
        ImageType.VIDEO_ONE -> STR_VIDEO_ONE
    }
}

/**
 * How a news item shows its pictures: [type] is the server's value, [itemType] the list row type
 * (CategoryAdapter's TYPE_HAS_*). Gson reads it through ImageTypeAdapter.
 */
@JsonAdapter(ImageTypeAdapter::class)
enum class ImageType(val type: String, val itemType: Int) {
    PIC_NONE(PIC_STR_NONE, TYPE_HAS_NO_IMAGE),
    PIC_ONE(PIC_STR_ONE, TYPE_HAS_ONE_IMAGE),
    /**
     * PIC_TWO reuses the single-image row type, so two-picture items render like one-picture
     * items.
     */
    PIC_TWO(PIC_STR_TWO, TYPE_HAS_ONE_IMAGE),
    PIC_THREE(PIC_STR_THREE, TYPE_HAS_THREE_IMAGE),
    VIDEO_ONE(STR_VIDEO_ONE, TYPE_HAS_VIDEO),
    AD(STR_AD, TYPE_HAS_AD_IMAGE),
    PIC_MULTI(PIC_STR_MULTI, TYPE_HAS_MULTI_IMAGE)
}
