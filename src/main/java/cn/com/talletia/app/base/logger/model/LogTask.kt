/*
 * Holds a log-collection request: modules, task id and millisecond time bounds, which Gson maps
 * from snake_case keys. Mutable internal fields are filled in as the request is processed: matched
 * files, the produced zip, feedback, app id and extra files to bundle.
 */
package cn.com.talletia.app.base.logger.model

import com.google.gson.annotations.SerializedName

import java.io.File

class LogTask(val modules: List<String>, @SerializedName("task_id") val taskId: String,
              @SerializedName("begin_time") val beginTime: Long, @SerializedName("end_time") val endTime: Long) {
    internal var filterFiles: List<File>? = null
    internal var zipLogFile: File? = null
    internal var feedback: LogTaskFeedback? = null
    internal var appId = ""
    internal val otherFiles : MutableList<File> = mutableListOf()

    fun allModule(): Boolean {
        // True only when the list is exactly the single "all" entry; a list mixing "all" with
        // other modules returns false.
        return modules.isNotEmpty() && modules.size == 1 && modules[0] == MODULE_ALL
    }

    /**
     * Leaves out appId and otherFiles.
     */
    override fun toString(): String {
        return "LogTask(modules=$modules, taskId='$taskId', beginTime=$beginTime, endTime=$endTime, filterFiles=$filterFiles, zipLogFile=$zipLogFile, feedback=$feedback)"
    }

    /**
     * 日志文件已经上传
     */
    fun upload() = feedback?.logUrl?.isNotEmpty() == true


    companion object {

        const val MODULE_ALL = "all"
    }

}
