package cn.com.talletia.app.base.logger.model

import com.google.gson.annotations.SerializedName

/** The server has a log task (salvage) for the user. */
const val HAS_LOG_TASK = 1

/** Status of a salvage task: still to do, or done. */
const val LOG_TASK_TODO = 0
const val LOG_TASK_PROCESSED = 1

/** The salvage count once the task is done: no retry is left. */
const val SALVAGE_TASK_DONE = 0

/**
 * What the app reports back on a log task: the uploaded archive's address.
 */
class LogTaskFeedback {
    @SerializedName("log_task_id")
    var logTaskId: String = ""

    @SerializedName("version_id")
    var versionId: String = ""

    @SerializedName("log_url")
    var logUrl: String = ""

    override fun toString(): String = "LogTaskFeedback(logTaskId='$logTaskId', versionId='$versionId', logUrl='$logUrl')"
}
