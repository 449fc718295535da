/*
 * Mutable holder of download settings: each property starts at a default, and a caller may
 * overwrite any of them.
 */
package cn.com.talletia.framework.data.utils

/**
 * Settings of a file download task (okdownload's DownloadTask.Builder).
 */
class DownloadConfig {
    var wifiRequired: Boolean = false
    var syncBufferIntervalMillis: Int = 2000
    /**
     * 64 * 1024 works out to 65536.
     */
    var syncBufferSize: Int = 64 * 1024
    var flushBufferSize: Int = 16 * 1024
    var readBufferSize: Int = 4 * 1024
    var priority: Int = 0
    var minIntervalMillisCallbackProcess: Int = 300
    var autoCallbackToUIThread: Boolean = true
    var connectionCount: Int = 1
}
