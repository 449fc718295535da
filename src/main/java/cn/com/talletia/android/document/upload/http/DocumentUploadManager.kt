/*
 * Wraps four document-upload HTTP calls (file status, chunk send, finish and save) as RxJava
 * Singles on one shared instance. Each call gets an API object from DocumentHttpManager, passing
 * Accept and Content-Type values and an event ID. It applies a 50-second timeout and then unwraps
 * the response's bo payload. A response that reports failure, or that has no bo, turns into a
 * LogException with code 1000 and is logged under TAG.
 */
package cn.com.talletia.android.document.upload.http

import cn.com.talletia.android.document.upload.http.reponse.FileSaveResponse
import cn.com.talletia.android.document.upload.http.reponse.FileStatusResponse
import cn.com.talletia.android.document.upload.http.reponse.FileUploadFinishResponse
import cn.com.talletia.android.document.upload.http.reponse.UploadFileResponse
import cn.com.talletia.app.base.logger.exception.LogException
import cn.com.talletia.framework.data.logger.ZLogger
import io.reactivex.Single
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.net.URLEncoder
import java.util.concurrent.TimeUnit

class DocumentUploadManager private constructor() {
    companion object {
        /**
         * The lazy delegate builds the manager on the first read of ins, and every later read
         * returns that same object.
         */
        private val instance: DocumentUploadManager by lazy {
            DocumentUploadManager()
        }

        val ins: DocumentUploadManager
            get() = instance
    }

    private val TAG = DocumentUploadManager::class.java.simpleName

    /**
     * Sends the file's MD5, size, library ID, name, chunk size and folder as form-urlencoded
     * fields, and emits the server's FileStatusResponse.
     */
    fun getFileStatus(
        fileMd5: String?,
        fileSize: Long,
        libID: Long?,
        fileName: String?,
        chunkSize: Long?,
        folderId: String?,
        eventID: String,
    ): Single<FileStatusResponse?> {
        // The timeout is 50000 ms, which is 50 s. If no response arrives in time, the Single fails
        // with a TimeoutException instead of emitting a value.
        return DocumentHttpManager.documentApi(
            "application/json", "application/x-www-form-urlencoded",
            eventID
        )
            .getFileStatus(fileMd5, fileSize, libID, fileName, chunkSize, folderId)
            .timeout(
                50000L, TimeUnit.MILLISECONDS
            )
            .map {
                // Either a failed response or a null bo fails the Single here, so subscribers get
                // the server's errorMsg as an error instead of a null value.
                if (!it.success() || it.bo == null) {
                    ZLogger.w(TAG, "--【上传文档--getFileStatus】--" + it.errorMsg())
                    throw LogException.create(1000, it.errorMsg())
                }
                ZLogger.w(TAG, "--【上传文档--getFileStatus】--" + it.code)
                it.bo
            }

    }

    /**
     * Uploads one chunk of bytes as a multipart request, with the chunk index and total file size
     * sent as plain text parts.
     */
    fun sendData(
        flleName: String,
        flleType: String,
        filePath: String,
        fileMd5: String,
        fileSize: Long,
        chunk: Int,
        bytes: ByteArray,
        eventID: String,
    ): Single<Boolean> {
        // The name and MD5 are URL-encoded as UTF-8 (a space becomes "+"), but type, size and
        // chunk are sent as they are.
        val fileName =
            MultipartBody.Part.createFormData("name", URLEncoder.encode(flleName, "UTF-8"))
        val type = MultipartBody.Part.createFormData("type", flleType)
        val size = MultipartBody.Part.createFormData("size", fileSize.toString())
        val md5 =
            MultipartBody.Part.createFormData("fileMd5", URLEncoder.encode(fileMd5, "UTF-8"))
        val chunkNumber = MultipartBody.Part.createFormData("chunk", chunk.toString())
        // This flag is sent as "true" on every chunk, with no way for callers to change it.
        val md5DirectTransfer = MultipartBody.Part.createFormData("md5DirectTransfer", "true")
        // The file part uses the same URL-encoded name as its filename and carries the raw bytes
        // as application/octet-stream.
        return DocumentHttpManager.documentApi(
            "application/json", "multipart/form-data",
            eventID
        )
            .sendData(
                type,
                size,
                fileName,
                md5,
                chunkNumber,
                md5DirectTransfer,
                MultipartBody.Part.createFormData(
                    "file",
                    URLEncoder.encode(flleName, "UTF-8"), bytes.toRequestBody("application/octet-stream".toMediaType())
                )
            )!!.timeout(
                50000L, TimeUnit.MILLISECONDS
            )
            .map {
                // On success the Single emits bo as the Boolean result for this chunk.
                if (!it.success() || it.bo == null) {
                    ZLogger.w(TAG, "--【上传文档--sendData】--" + it.errorMsg())
                    throw LogException.create(1000, it.errorMsg())
                }
                ZLogger.w(TAG, "--【上传文档--sendData】--" + it.code)
                it.bo
            }
    }

    /**
     * Unlike the other calls, finish takes no event ID from its caller and always passes a fixed
     * one.
     */
    fun finish(
        fileMd5: String,
        fileName: String,
    ): Single<FileUploadFinishResponse?> {
        return DocumentHttpManager.documentApi(
            accept = "application/json", contenType = "application/x-www-form-urlencoded",
            eventID = "")
            .finish(fileMd5, fileName)!!
            .timeout(
                50000L, TimeUnit.MILLISECONDS
            )
            .map {
                if (!it.success() || it.bo == null) {
                    ZLogger.w(TAG, "--【上传文档--finish】--" + it.errorMsg())
                    throw LogException.create(1000, it.errorMsg())
                }
                ZLogger.w(TAG, "--【上传文档--finish】--" + it.code)
                it.bo
            }
    }

    /**
     * The caller builds the whole JSON body. This call only sets the JSON content type and a
     * broader Accept list than the other calls use.
     */
    fun save(
        requestBody: RequestBody,
        eventID: String,
    ): Single<FileSaveResponse?> {
        return DocumentHttpManager.documentApi(
            "application/json, text/plain, */*",
            "application/json",
            eventID
        )
            .save(requestBody)!!
            .timeout(
                50000L, TimeUnit.MILLISECONDS
            )
            .map {
                if (!it.success() || it.bo == null) {
                    ZLogger.w(TAG, "--【上传文档--save】--" + it.errorMsg())
                    throw LogException.create(1000, it.errorMsg())
                }
                ZLogger.w(TAG, "--【上传文档--save】--" + it.code)
                it.bo
            }
    }
}
