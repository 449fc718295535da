package cn.com.talletia.android.document.upload.http.reponse

/**
 * What the upload server knows of a file before its upload: whether it has (part of) it, and which
 * chunks it holds, one character per chunk ('1' held, '0' missing).
 */
data class FileStatusResponse(val exists: Boolean?, val chunks: String?)
