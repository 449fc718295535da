/*
 * Handles favorites of type "content" by reading pageId and spaceId from a JSON string and opening
 * that wiki page through the space service that ARouter returns. matcher accepts only the exact
 * type string. navigate throws IllegalArgumentException on empty JSON or a missing id, and
 * JSONException on malformed JSON, so the caller must catch both.
 */
package com.example.ztefavorite.navigator

import android.content.Context
import android.text.TextUtils
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.space.EnumWikiSource
import cn.com.talletia.router.space.SpaceInterface
import com.alibaba.android.arouter.launcher.ARouter
import org.json.JSONException
import org.json.JSONObject

class ContentNavigator: FavoriteNavigator {
    companion object {
        private const val TYPE = "content"
    }

    override fun matcher(type: String): Boolean {
        return TYPE == type
    }

    @Throws(JSONException::class)
    override fun navigate(ctx: Context, json: String) {
        if(!TextUtils.isEmpty(json)){
            val jsonObj: JSONObject = JSONObject(json)
            val pageId = jsonObj.optString("pageId")
            val spaceId = jsonObj.optString("spaceId")
            // optString returns an empty string for absent keys, so a missing key also ends up
            // here.
            if(TextUtils.isEmpty(pageId) || TextUtils.isEmpty(spaceId)){
                throw IllegalArgumentException(String.format("Can't navigator, because some param is wrong. contentId(%s), spaceId(%s)",
                        pageId, spaceId))
            }
            val service = ARouter.getInstance()
                    .build("/cn_com_talletia_space/spaceService")
                    .navigation()
            ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_space/spaceService = "
                    + (service?.javaClass?.simpleName ?: "null") + ", " + TraceUtil.of(3))
            // This cast throws if the route yields null or a service of another type.
            val spaceService: SpaceInterface = service as SpaceInterface
            // 用于标识来源
            spaceService.openWiKiUri(ctx, spaceId, pageId, EnumWikiSource.SOURCE_FAVORITE)
        }else{
            throw IllegalArgumentException(String.format("content = %s ;json = %s", ctx, json))
        }

    }
    /**
     * The hash depends only on TYPE, so every instance has the same hash code, while equals keeps
     * the default identity check.
     */
    override fun hashCode(): Int {
        var result = 1
        result = 31 * result + TYPE.hashCode()
        return result
    }
}
