/*
 * Collects (space ID, content ID) pairs from shared-message JSON into one process-wide set that
 * keeps insertion order and holds at most 50 entries. submitMessageList parses, appends and then
 * trims the oldest entries, and pendingContents returns a copied list. Both methods lock the same
 * set, so calls from different threads do not interleave.
 */
package cn.com.talletia.app.space.utils.preload

import cn.com.talletia.app.space.utils.SpaceLogger

import org.json.JSONObject

/**
 * 文章预加载：记录消息中分享的文章，打开前可先取到
 */
object ContentCacheManager {
    private const val TAG = "ContentCacheManager"
    private const val MAX_SIZE = 50

    /**
     * 按提交顺序保存的文章 (spaceId, contentId)，超出上限时丢弃最早的
     */
    private val pending = LinkedHashSet<Pair<String, String>>()

    /**
     * 从分享消息的 JSON 中取出 src_param.share_param 的 space_id 与 content_id；
     * 无法解析或缺少ID的消息被忽略
     */
    fun submitMessageList(messageList: List<String>) {
        synchronized(pending) {
            messageList.forEach { message ->
                try {
                    // A message without src_param or share_param throws here and lands in the
                    // catch, so only that message is skipped.
                    val share = JSONObject(message).getJSONObject("src_param").getJSONObject("share_param")
                    val spaceId = share.optString("space_id")
                    val contentId = share.optString("content_id")
                    if (spaceId.isNotEmpty() && contentId.isNotEmpty()) {
                        // Removing first moves a resubmitted pair to the end, because adding an
                        // element a LinkedHashSet already holds keeps its old position.
                        pending.remove(spaceId to contentId)
                        pending.add(spaceId to contentId)
                    }
                } catch (e: Exception) {
                    SpaceLogger.e(TAG, "submitMessageList: ${e.message}")
                }
            }
            // With 52 entries, the loop drops the first two.
            while (pending.size > MAX_SIZE) {
                pending.remove(pending.first())
            }
        }
    }

    /**
     * 待预加载的文章，最早提交的在前
     */
    fun pendingContents(): List<Pair<String, String>> = synchronized(pending) { pending.toList() }
}
