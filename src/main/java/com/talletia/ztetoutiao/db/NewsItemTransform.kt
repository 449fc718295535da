/*
 * Copies a news item into a database record tagged with a channel id, and back again. Image lists
 * are stored as Gson JSON text and true/false flags as 1/0 integers. Each direction creates its
 * own Gson instance, so the two functions share no state.
 */
package com.talletia.ztetoutiao.db

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talletia.ztetoutiao.model.NewsItemInfo
import com.talletia.ztetoutiao.source.http.getByType

fun item2Realm(item: NewsItemInfo, channelId: String): NewItemInfoRealmObject {
    return with(NewItemInfoRealmObject()) {
        val  gson = Gson()
        id = item.id
        this.channelId = channelId
        title = item.title
        imageType = item.imageType?.type
        // An empty or null list is stored as an empty string rather than JSON, so reading back
        // checks for empty text before parsing.
        image = if (item.image.isNullOrEmpty()) "" else gson.toJson(item.image)
        imageContent = if (item.imageContent.isNullOrEmpty()) "" else gson.toJson(item.imageContent)
        forward = item.forward
        read = item.read
        source = item.source
        sourceId = item.sourceId
        pubTime = item.pubTime
        // Null and false both store 0, so a null flag reads back as false.
        haveRead = if (item.haveRead == true) 1 else 0
        lang = item.lang
        like = item.like
        author = item.author
        content = item.content
        videoUrl = item.videoUrl
        videoImage = item.videoImage
        videoTime = item.videoTime
        abstract = item.abstract
        type = item.type
        url = item.url
        h5Url = item.h5Url
        external = if (item.external == true) 1 else 0
        docId = item.docId
        sysCode = item.sysCode
        // A null isTop is stored as false; the reverse direction copies it unchanged.
        isTop = item.isTop ?: false
        this@with
    }
}

fun realItem2NewInfo(item: NewItemInfoRealmObject): NewsItemInfo {
    val  gson = Gson()
    // Title and image go through the constructor; the other fields are set afterwards on the new
    // object inside with.
    return with(NewsItemInfo(
        title = item.title,
        image = if (item.image.isNullOrEmpty()) ArrayList() else gson.fromJson(item.image, object : TypeToken<List<String>>(){}.type))) {
        id = item.id
        // A missing stored image type is passed to getByType as an empty string.
        imageType = getByType(item.imageType ?: "")
        imageContent = if (item.imageContent.isNullOrEmpty()) ArrayList() else gson.fromJson(item.imageContent,object : TypeToken<List<String>>(){}.type)
        forward = item.forward
        read = item.read
        source = item.source
        sourceId = item.sourceId
        pubTime = item.pubTime
        haveRead = item.haveRead == 1
        lang = item.lang
        like = item.like
        author = item.author
        content = item.content
        videoUrl = item.videoUrl
        videoImage = item.videoImage
        videoTime = item.videoTime
        abstract = item.abstract
        type = item.type
        url = item.url
        h5Url = item.h5Url
        external = item.external == 1
        docId = item.docId
        sysCode = item.sysCode
        isTop = item.isTop
        this@with
    }
}
