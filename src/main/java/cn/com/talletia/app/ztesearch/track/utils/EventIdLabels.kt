/*
 * Maps a search result's ItemType, a global-versus-category flag and an optional space id to one
 * EventIdLabels tracking label. A single when over itemType picks the label, and a few types also
 * check whether a space id was given. Types with no branch get UNKNOW.
 */
package cn.com.talletia.app.ztesearch.track.utils

import android.text.TextUtils

import cn.com.talletia.app.ztesearch.track.bean.ItemType

/**
 *
 * description: ItemType转统计结果
 */
fun getEventLabelByItemType(itemType:ItemType,isGlobal:Boolean,spaceId:String?):EventIdLabels{

    // isSpaceDomain is true only when spaceId is non-null and has at least one character. Only the
    // CONTACT and DOCUMENT branches read it, to choose their space variant.
    var isSpaceDomain:Boolean = !TextUtils.isEmpty(spaceId)

    //跟踪埋点的Label
    var trackLabels: EventIdLabels = EventIdLabels.UNKNOW
    // Each listed type picks its global or category label from isGlobal. Any type without a branch
    // falls to else and keeps UNKNOW.
    when(itemType){
            ItemType.CHAT->trackLabels = if (isGlobal) EventIdLabels.GLOBAL_SEARCH_CHAT else EventIdLabels.CATEGORY_SEARCH_CHAT
            ItemType.GROUP->trackLabels = if (isGlobal) EventIdLabels.GLOBAL_SEARCH_GROUP else EventIdLabels.CATEGORY_SEARCH_GROUP
            ItemType.OFFICAL->trackLabels = if (isGlobal) EventIdLabels.GLOBAL_SEARCH_OFFICAL else EventIdLabels.CATEGORY_SEARCH_OFFICAL
            // Example: CONTACT with isGlobal false and spaceId "s1" gives
            // CATEGRORY_SEARCH_CONTACT_SPACE. With spaceId null it gives CATEGRORY_SEARCH_CONTACT.
            ItemType.CONTACT->trackLabels = if (isGlobal) {
                    if (isSpaceDomain) EventIdLabels.GLOBAL_SEARCH_CONTACT_SPACE else EventIdLabels.GLOBAL_SEARCH_CONTACT
            }else{
                    if (isSpaceDomain) EventIdLabels.CATEGRORY_SEARCH_CONTACT_SPACE else EventIdLabels.CATEGRORY_SEARCH_CONTACT
            }
            ItemType.ESHARE->trackLabels = if (isGlobal) EventIdLabels.GLOBAL_SEARCH_ESAHRE else EventIdLabels.CATEGORY_SEARCH_ESHARE
            ItemType.ESHARE_MORE->trackLabels = if (isGlobal) EventIdLabels.GLOBAL_SEARCH_ESAHRE_MORE else EventIdLabels.CATEGORY_SEARCH_ESHARE
            ItemType.NEWS->trackLabels = if (isGlobal) EventIdLabels.GLOBAL_SEARCH_NEWS_DEEP else EventIdLabels.CATEGORY_SEARCH_ESHARE
            // ENTITY, KL and KNOWLEDGE ignore both isGlobal and spaceId, so each always yields the
            // same fixed label.
            ItemType.ENTITY->trackLabels = EventIdLabels.GLOBAL_SEARCH_ENTITY//实体
            ItemType.DOCUMENT->trackLabels = if (isGlobal){
                if (isSpaceDomain) EventIdLabels.GLOBAL_SEARCH_DOCUMENT_SPACE else EventIdLabels.GLOBAL_SEARCH_DOCUMENT
            }else{
                if (isSpaceDomain) EventIdLabels.CATEGRORY_SEARCH_DOCUMENT_SPACE else EventIdLabels.CATEGRORY_SEARCH_DOCUMENT
            }
            ItemType.WEBPAGE->trackLabels = if (isGlobal) EventIdLabels.GLOBAL_SEARCH_CONTENT else EventIdLabels.CATEGRORY_SEARCH_CONTENT
            ItemType.SUPPORT->trackLabels = if (isGlobal) EventIdLabels.GLOBAL_SEARCH_SUPPORT else EventIdLabels.CATEGRORY_SEARCH_SUPPORT
            ItemType.SERVICE->trackLabels = if (isGlobal) EventIdLabels.GLOBAL_SEARCH_SERVICE else EventIdLabels.CATEGORY_SEARCH_SERVICE
            ItemType.CONTENT->trackLabels = if (isGlobal) EventIdLabels.GLOBAL_SEARCH_CONTENT_SPACE else EventIdLabels.CATEGRORY_SEARCH_CONTENT_SPACE
            ItemType.KL->trackLabels = EventIdLabels.KNOWLEDGE_SEARCH
            ItemType.KNOWLEDGE->trackLabels = EventIdLabels.KNOWLEDGE_HOME_PAGE
            ItemType.SPACE->trackLabels = if (isGlobal) EventIdLabels.GLOBAL_SEARCH_SPACE else EventIdLabels.CATEGORY_SEARCH_SPACE
            else -> trackLabels = EventIdLabels.UNKNOW
    }
    return trackLabels
}
