package cn.com.talletia.android.document.upload.http.reponse

/**
 * The upload server's answer once every chunk of a file is in: the stored file's key and whether
 * the uploader may use it.
 */
data class FileUploadFinishResponse(val fileGuid: String?, val fileRight: Boolean?)
