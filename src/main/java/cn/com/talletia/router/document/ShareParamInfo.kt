package cn.com.talletia.router.document

/**
 * Which document the document part opens: its id and version, its file name and where it was
 * shared from (a space content, a space or a task). Routes carry it as JSON (withObject).
 */
class ShareParamInfo {
    var document_id: String? = null
    var version_num: String? = null
    var file_name: String? = null
    var content_id: String? = null
    var space_id: String? = null
    var task_id: Int = 0
}
