/*
 * Uploads one local document in stages and reports each stage through a progress callback keyed by
 * file id. upload stores the application context and the callback, then checkFileStatus sends the
 * file's MD5 and size to the server. uploadFile then sends either the chunks the server lacks or
 * every 2097152-byte chunk, finishUpload closes the chunked transfer, and saveData posts the
 * file's metadata and permissions as JSON. Each request runs on the io scheduler and its result is
 * handled on the main thread; the next stage starts only on success. Progress goes 0, 20, 40, 70,
 * 90, 100 with status 1 while running, 2 at the end and -1 on a failure, which stops the chain.
 */
package cn.com.talletia.android.document.upload.business

import android.annotation.SuppressLint
import android.content.Context

import cn.com.talletia.android.document.R
import cn.com.talletia.android.document.upload.entity.DocumentFileEntity
import cn.com.talletia.android.document.upload.entity.FileAccessI
import cn.com.talletia.android.document.upload.http.DocumentUploadManager
import cn.com.talletia.android.document.utils.FileTypeUtils
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TrackAgentManager

import com.google.gson.JsonArray
import com.google.gson.JsonIOException
import com.google.gson.JsonObject

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

object DocumentUploadHelper {

    private val TAG = DocumentUploadHelper::class.java.simpleName
    /**
     * Passed to retry, so a failed request is resubscribed up to three more times before its error
     * callback runs. The finish request in finishUpload has no retry.
     */
    private const val RETRY_TIMES = 3L

    /**
     * Holds the application context, so an Activity is not kept alive. The internal stages read
     * it, and they must only run after upload has set it.
     */
    private lateinit var mContext: Context

    /**
     * This and mContext live on the shared object and are replaced on every upload call. Callbacks
     * go to the update passed for the same file id, else to the most recently passed update.
     */
    private lateinit var updateSingleData: (documentFileId: String, progress: Int, status: Int) -> Unit

    /**
     * Callbacks stored by file id. An entry stays while status 1 reports arrive and is removed by
     * the first report with any other status.
     */
    private val updates = mutableMapOf<String, (String, Int, Int) -> Unit>()

    /**
     * Entry point, callable from any thread; the 0% report is sent on the caller's thread, and
     * later reports are sent on the main thread.
     */
    fun upload(context: Context, documentFileEntity: DocumentFileEntity, update: (documentFileId: String, progress: Int, status: Int) -> Unit) {
        this.mContext = context.applicationContext
        // An entity without an id registers no entry, so its reports go to the fallback update.
        documentFileEntity.id?.let { updates[it] = update }
        this.updateSingleData = { fileId, progress, status ->
            val target = if (status == 1) updates[fileId] else updates.remove(fileId)
            (target ?: update).invoke(fileId, progress, status)
        }
        checkFileStatus(documentFileEntity = documentFileEntity)
    }

    /**
     * 文件预上传检查
     */
    @SuppressLint("CheckResult")
    private fun checkFileStatus(documentFileEntity: DocumentFileEntity) {

        ZLogger.w(TAG, "[checkFileStatus] documentFileEntity isValid:------------->${documentFileEntity.isValid()}")

        //判断文件是否有效
        if (!documentFileEntity.isValid()) {
            return
        }

        // isValid has passed at this point, so the id is read as non-null.
        val id = documentFileEntity.id!!

        //更新文件状态、进度信息 --进行中（status=1，progress=0）
        updateSingleData.invoke(id, 0, 1)

        val eventId = "Doc_uploadFile_fileStatus-" + documentFileEntity.id

        TrackAgentManager.getInstance()?.addCustomTrack(
            mContext,
            eventId,
            mContext.getString(R.string.document_upload_filestatus),
            "/iCenter/Doc/",
            ""
        )

        ZLogger.w(TAG, "状态查询 eventID:------------->$eventId")

        val file = File(documentFileEntity.filePath)

        // The MD5 identifies the file in every later request. A null result throws here, after the
        // 0% report, and no request is sent.
        val fileMd5 = FileTypeUtils.getFileMd5(documentFileEntity.filePath)!!

        // The encoded name is only used for the status query; the file object still uses the raw
        // path.
        val fileName = try {
            URLEncoder.encode(file.name, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            file.name
        }

        // 2097152 is the same chunk length that uploadFile uses for chunk offsets and sizes.
        DocumentUploadManager.ins
            .getFileStatus(
                fileMd5,
                file.length(),
                documentFileEntity.libId?.toLong(),
                fileName,
                2097152L,
                documentFileEntity.folderId,
                eventId
            ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .retry(RETRY_TIMES)
            .subscribe({
                // A null response gives null for exists, so uploadFile falls back to sending every
                // chunk.
                response ->

                ZLogger.w(TAG, "状态查询 成功:------------->${response?.exists}")

                //更新文件状态、进度信息 --进行中（status=1，progress=20）
                updateSingleData.invoke(id, 20, 1)

                //文件上传
                uploadFile(documentFileEntity, fileMd5, response?.exists, response?.chunks)
            }, {
                //更新文件状态、进度信息 --失败（status=-1，progress=20）
                updateSingleData.invoke(id, 20, -1)

                ZLogger.w(TAG, "状态查询 失败:------------->${it.message}")
            })

    }

    /**
     * 文件上传
     */
    @SuppressLint("CheckResult")
    internal fun uploadFile(
        documentFileEntity: DocumentFileEntity,
        fileMd5: String,
        exists: Boolean?,
        uploadedChunks: String?
    ) {
        // Called with the server's answer. It is internal, so it can run with values that were not
        // taken from checkFileStatus.
        ZLogger.w(TAG, "[uploadFile] documentFileEntity isValid:------------->${documentFileEntity.isValid()}")

        //判断文件是否有效
        if (!documentFileEntity.isValid()) {
            return
        }

        val id = documentFileEntity.id!!
        //更新文件状态、进度信息 --进行中（status=1，progress=40）
        updateSingleData.invoke(id, 40, 1)

        // fileLength comes from the file itself, not from the entity's fileSize, so chunking
        // matches the bytes that will be read.
        val fileAccessI = FileAccessI(id, documentFileEntity.filePath)
        val fileLength = fileAccessI.getFileLength(id)
        val chunks = getChunks(fileLength)
        val uploadSingleList = mutableListOf<Single<Boolean>>()

        //服务器上存在文件
        if (exists == true) {
            // Each character of uploadedChunks maps to one chunk index, and '0' marks a chunk
            // still to send. For example, 4 chunks with "101" gives uploadFail [1, 3]: index 1 is
            // '0' and index 3 is past the string.
            if (!uploadedChunks.isNullOrEmpty()) {
                val charArray = uploadedChunks.toCharArray()
                val array = charArray.size
                val uploadFail = mutableListOf<Int>()
                for (i in 0 until array) {
                    if (charArray[i] == '0') {
                        uploadFail.add(i)
                    }
                }
                // Chunks beyond the string's length are treated as not uploaded.
                val count = chunks - array
                if (count > 0) {
                    for (i in 0 until count) {
                        uploadFail.add(array + i)
                    }
                }

                ZLogger.w(TAG, "失败或者未上传的片数position------------------>$uploadFail")

                // The server already has every chunk, so the upload goes straight to finishUpload
                // and skips the 70% report.
                if (uploadFail.isEmpty()) {
                    //文件存储
                    finishUpload(documentFileEntity, fileMd5)
                    return
                }

                uploadFail.forEach {
                    // Deferred: the chunk is read when the zip below subscribes on the io thread,
                    // one chunk after the other, so only the chunk being sent is held in memory.
                    uploadSingleList.add(Single.defer {
                        val byteSize: Int = getByteSize(it, chunks, fileLength)
                        val detail = fileAccessI.getContent(
                            documentFileEntity.id,
                            it.toLong() * 2097152L,
                            byteSize
                        )
                        uploadChunks(documentFileEntity, fileMd5, it, detail)
                    })
                }
            }
        }

        // This list is still empty if exists is not true, if uploadedChunks is empty, or if the
        // file is new. In each of these cases every chunk from 0 to chunks-1 is sent.
        if (uploadSingleList.isEmpty()) {
            for (i in 0 until chunks) {

                // The list is empty here, so add(i, ...) appends in chunk order.
                uploadSingleList.add(i, Single.defer {
                    val byteSize: Int = getByteSize(i, chunks, fileLength)

                    val detail =
                        fileAccessI.getContent(
                            documentFileEntity.id,
                            i.toLong() * 2097152L,
                            byteSize
                        )

                    uploadChunks(documentFileEntity, fileMd5, i, detail)
                })

            }
        }

        // The zipped value is true if any chunk returned false. That case is logged and reported
        // as failed at 40.
        Single.zip(uploadSingleList) {
            // zip subscribes to its sources in list order and needs all of them to succeed. An
            // error in any chunk, such as a throw inside a defer block, fails the whole zip.
            it.contains(false)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .retry(RETRY_TIMES)
            .subscribe({
                if (it) {
                    updateSingleData.invoke(id, 40, -1)
                    ZLogger.w(TAG, "uploadFile保存 失败:------------->${it}")
                } else {
                    ZLogger.w(TAG, "uploadFile保存 成功:------------->${it}")
                    //更新文件状态、进度信息 --进行中（status=1，progress=70）
                    updateSingleData.invoke(id, 70, 1)
                    //文件存储
                    finishUpload(documentFileEntity, fileMd5)
                }
            }, {
                //更新文件状态、进度信息 --失败（status=-1，progress=70）
                updateSingleData.invoke(id, 70, -1)
                ZLogger.w(TAG, "uploadFile保存 失败:------------->${it.message}")
            })
    }

    /**
     * Number of 2097152-byte chunks, rounded up, with a minimum of 1. For example, 5,000,000 bytes
     * gives 2 full chunks plus a remainder, so the result is 3; a file of 2097152 bytes or less
     * gives 1.
     */
    private fun getChunks(fileLength: Long): Int {
        return when (fileLength > 2097152L) {
            true -> {
                when (fileLength % 2097152L == 0L) {
                    true -> (fileLength / 2097152L).toInt()
                    false -> 1 + (fileLength / 2097152L).toInt()
                }
            }
            false -> 1
        }
    }

    /**
     * Length of chunk it: full 2097152 bytes except for the last chunk, which gets the remainder.
     * For example, a file of 5,000,000 bytes split into 3 chunks gives index 2 a length of 5000000
     * - 4194304 = 805696 bytes.
     */
    private fun getByteSize(it: Int, chunks: Int, fileLength: Long = 0L): Int {
        return when (it == chunks - 1) {
            true -> when (fileLength % 2097152L == 0L) {
                true -> 2097152L.toInt()
                false -> (fileLength % 2097152L).toInt()
            }
            false -> 2097152L.toInt()
        }
    }

    /**
     * Builds the send request for one chunk. It is only called from inside the defer blocks, so a
     * throw here becomes that chunk's error.
     */
    @SuppressLint("CheckResult")
    private fun uploadChunks(
        documentFileEntity: DocumentFileEntity,
        fileMd5: String,
        currentChunk: Int = 0,
        detail: FileAccessI.Detail
    ): Single<Boolean> {
        val eventId = "Doc_uploadFile_sendData-" + documentFileEntity.id

        ZLogger.w(TAG, "文件名：" + documentFileEntity.fileName + "------" + "\n当前分片------------------>$currentChunk---------------->当前byteSize=$detail")

        TrackAgentManager.getInstance()?.addCustomTrack(
            mContext,
            eventId,
            mContext.getString(R.string.document_upload_senddata),
            "/iCenter/Doc/",
            ""
        )


        // The name is taken from the entity, not from the file on disk, so it can differ from the
        // name used in the status query.
        val fileName = URLEncoder.encode(documentFileEntity.fileName, "UTF-8")
        val fileType = documentFileEntity.fileType!!
        val filePath = documentFileEntity.filePath!!
        val fileSize = documentFileEntity.fileSize
        // detail.b is what gets passed to sendData for this chunk, together with the chunk index.
        val byteSize = detail.b
        return DocumentUploadManager.ins
            .sendData(
                fileName,
                fileType, filePath, fileMd5, fileSize, currentChunk,
                byteSize, eventId
            )
    }


    /**
     * 分片完毕调用方法
     */
    @SuppressLint("CheckResult")
    internal fun finishUpload(documentFileEntity: DocumentFileEntity, fileMd5: String) {

        // Reached after the chunks are sent, or directly from uploadFile when the server already
        // holds every chunk.
        ZLogger.w(TAG, "[finishUpload] documentFileEntity isValid:------------->${documentFileEntity.isValid()}")

        //判断文件是否有效
        if (!documentFileEntity.isValid()) {
            return
        }

        val id = documentFileEntity.id

        // The request is not retried, so a single error reports 70 with status -1.
        DocumentUploadManager.ins
            .finish(fileMd5, documentFileEntity.fileName!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                ZLogger.w(TAG, "finish 成功:------------->${it?.fileRight}")
                //更新文件状态、进度信息 --进行中（status=1，progress=90）
                updateSingleData.invoke(id!!, 90, 1)
                //保存数据部流程
                saveData(documentFileEntity, fileMd5)
            }, {
                //更新文件状态、进度信息 --失败（status=-1，progress=70）
                updateSingleData.invoke(id!!, 70, -1)
                ZLogger.w(TAG, "finish 失败:------------->${it.message}")
            })
    }

    @SuppressLint("CheckResult")
    internal fun saveData(documentFileEntity: DocumentFileEntity, fileMd5: String) {
        ZLogger.w(TAG, "[saveData] documentFileEntity isValid:------------->${documentFileEntity.isValid()}")

        //判断文件是否有效
        if (!documentFileEntity.isValid()) {
            return
        }

        ZLogger.w(TAG, "spaceId---------->" + documentFileEntity.spaceId)
        // One filePer entry is built for each of these three types, in this order.
        val perTypeArray = arrayOf("LIMIT_READ", "ONLY_READ", "PRE_VIEW")
        val rootObject = JsonObject()
        val fileObject = JsonObject()
        val filePerArray = JsonArray()
        try {
            for (perType in perTypeArray) {
                val filePerObject = JsonObject()
                filePerObject.addProperty("perType", perType)
                val perObjIdArray = JsonArray()
                // With the "NoSpaceID" marker, every perObjId array stays empty. Otherwise each
                // array holds one group entry with the spaceId.
                if ("NoSpaceID" != documentFileEntity.spaceId) {
                    val perObjIdObject = JsonObject()
                    perObjIdObject.addProperty("objType", "G")
                    perObjIdObject.addProperty("objID", documentFileEntity.spaceId)
                    perObjIdArray.add(perObjIdObject)
                }
                filePerObject.add("perObjId", perObjIdArray)
                filePerArray.add(filePerObject)
            }
            // Null values from the entity are written as JSON null by addProperty.
            fileObject.addProperty("libraryId", documentFileEntity.libId)
            fileObject.addProperty("folderId", documentFileEntity.folderId?.toLong())
            fileObject.addProperty("fileName", documentFileEntity.fileName)
            fileObject.addProperty("searchRange", 1)
            fileObject.addProperty("fileSize", documentFileEntity.fileSize)
            fileObject.addProperty("fileExname", documentFileEntity.fileExtension)
            fileObject.addProperty("encryptLevel", 255)
            fileObject.addProperty("contentType", documentFileEntity.fileType)
            fileObject.addProperty("fileMd5", fileMd5)
            fileObject.addProperty("md5DirectTransfer", true)
            rootObject.add("filePer", filePerArray)
            rootObject.addProperty("fileMd5", fileMd5)
            rootObject.addProperty("fileName", documentFileEntity.fileName)
            rootObject.add("fileInfo", fileObject)
        } catch (e: JsonIOException) {
            e.printStackTrace()
        }

        ZLogger.w(TAG, "fileExname---------->" + documentFileEntity.fileExtension)
        ZLogger.w(TAG, "contentType---------->" + documentFileEntity.fileType)
        val eventId = "Doc_uploadFile_save-" + documentFileEntity.id
        ZLogger.w(TAG, "保存数据 saveData eventID:------------->$eventId")

        TrackAgentManager.getInstance()?.addCustomTrack(
            mContext,
            eventId,
            mContext.getString(R.string.document_upload_savedata),
            "/iCenter/Doc/",
            ""
        )

        // The JSON is built once, and the same body is used for every retry.
        val body = rootObject.toString().toRequestBody("application/json;charset=utf-8".toMediaType())

        val id = documentFileEntity.id

        // The success callback ignores the response content. Any emitted response counts as saved
        // and reports status 2 at 100.
        DocumentUploadManager.ins
            .save(body, eventId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .retry(RETRY_TIMES)
            .subscribe(
                { response ->
                    ZLogger.w(TAG, "save 成功:------------->$response")
                    //更新文件状态、进度信息 --成功（status=2，progress=100）
                    updateSingleData.invoke(id!!, 100, 2)
                },
                {
                    //更新文件状态、进度信息 --失败（status=-1，progress=90）
                    updateSingleData.invoke(id!!, 90, -1)
                    ZLogger.w(TAG, "save 失败:------------->${it.message}")
                }
            )
    }

}
