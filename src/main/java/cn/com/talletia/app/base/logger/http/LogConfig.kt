package cn.com.talletia.app.base.logger.http

/**
 * Settings of the log SDK ([cn.com.talletia.app.base.logger.MFLog]): the log files and the log
 * servers.
 */
class LogConfig {
    /** Names the log archives. */
    var appName: String = "icenter"

    /** true: the test servers. */
    var testEnv: Boolean = false

    /** The crash and log upload servers (on this machine by default). */
    var crashProdHost: String = "http://127.0.0.1:18390/"
    var crashTestHost: String = "http://127.0.0.1:18390/"

    /** Also writes the logs to logcat. */
    var openConsole: Boolean = true

    /** Bytes per log file before a new one is begun; 0: no limit. */
    var maxFileSize: Long = 0L

    /** Seconds a log file is kept. */
    var maxAliveTime: Long = 5L * 24 * 60 * 60

    var namePrefix: String = "icenter"

    /** The key the log files are encrypted with; empty: not encrypted. */
    var publicKey: String = ""
}
