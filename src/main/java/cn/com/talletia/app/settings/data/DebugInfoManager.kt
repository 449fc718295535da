/*
 * Keeps the latest debug messages in a bounded deque, dropping the oldest first, with every access
 * synchronized on the object.
 */
package cn.com.talletia.app.settings.data

/**
 * 调试信息：保存最近的调试消息，供调试面板查看
 */
object DebugInfoManager {
    private const val MAX_SIZE = 100

    class DebugInfo(val time: Long, val simpleMsg: String, val detail: String, val content: String?)

    private val infos = ArrayDeque<DebugInfo>()

    /**
     * 超出上限时丢弃最早的消息
     */
    @Synchronized
    fun enqueue(simpleMsg: String, detail: String, content: String?) {
        infos.addLast(DebugInfo(System.currentTimeMillis(), simpleMsg, detail, content))
        /**
         * With a cap of 100, the 101st enqueue removes the oldest entry, which keeps the size at
         * 100.
         */
        while (infos.size > MAX_SIZE) {
            infos.removeFirst()
        }
    }

    /**
     * 最新的在前
     */
    @Synchronized
    fun list(): List<DebugInfo> = infos.reversed()

    @Synchronized
    fun clear() {
        infos.clear()
    }
}
