/*
 * Gson adapter attached through ImageType's @JsonAdapter. Deserializing expects a bare JSON string
 * and resolves it through getByType. Serializing writes an object with an image_type property
 * instead, so the two directions use different JSON shapes.
 */
package com.talletia.ztetoutiao.source.http

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.talletia.ztetoutiao.source.IMAGE_TYPE
import java.lang.reflect.Type

class ImageTypeAdapter : JsonSerializer<ImageType>, JsonDeserializer<ImageType> {

    override fun serialize(src: ImageType?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        return if (src != null) {
            JsonObject().apply {
                addProperty(IMAGE_TYPE, src.type)
            }
        } else {
            JsonObject()
        }
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ImageType {
        return if (json != null) {
            // Example: "pic_three" yields PIC_THREE; an unrecognised string yields PIC_NONE.
            getByType(json.asString)
        } else {
            ImageType.PIC_NONE
        }
    }
}
