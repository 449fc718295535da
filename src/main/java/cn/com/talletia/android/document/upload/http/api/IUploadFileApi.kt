/*
 * Declares a Retrofit interface with four POST endpoints under one shared path, each returning an
 * RxJava Single of a wrapped response. getFileStatus passes the file's MD5, size, chunk size,
 * library and folder as query parameters. sendData sends one chunk as multipart parts together
 * with that MD5. finish and save close the sequence: finish sends the MD5 and file name, and save
 * posts a raw request body.
 */
package cn.com.talletia.android.document.upload.http.api

import cn.com.talletia.android.document.upload.http.reponse.FileSaveResponse
import cn.com.talletia.android.document.upload.http.reponse.FileStatusResponse
import cn.com.talletia.android.document.upload.http.reponse.FileUploadFinishResponse
import cn.com.talletia.android.document.upload.http.reponse.UploadFileResponse
import io.reactivex.Single
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * No leading slash, so Retrofit appends these paths to the base URL's own path instead of
 * replacing it.
 */
const val PATH = "zte-km-cloududm-core/upload"
/**
 * These are const vals because annotation arguments must be compile-time constants to build the
 * "$PATH/$NAME" strings.
 */
const val FILE_STATUS = "fileStatus"
const val SEND_DATA = "sendData"
const val FINISH = "finish"
/**
 * The save method posts to this "save2" segment, not to a segment named save.
 */
const val SAVE = "save2"

/**
 *@desc : 文件上传接口类
 */
interface IUploadFileApi {

    /**
     * 获取文件上传信息
     */
    @POST("$PATH/$FILE_STATUS")
    fun getFileStatus(
        @Query("fileMd5") fileMd5: String?,
        @Query("fileSize") fileSize: Long,
        @Query("libID") libID: Long?,
        @Query("fileName") fileName: String?,
        @Query("chunkSize") chunkSize: Long?,
        @Query("folderId") folderId: String?,
        // 是否秒传，默认开启
        @Query("md5DirectTransfer") md5DirectTransfer: Boolean = true
    ): Single<UploadFileResponse<FileStatusResponse>>


    /**
     * 实际上传文件接口
     * @param md5DirectTransfer 是否秒传
     * @param file 文件内容块
     * @param chunk 当前分块
     * @param fileMd5 文件MD5
     * @param type 类型
     * @param size 文件分片总数量
     * @param name 文件名
     */
    @Multipart
    @POST("$PATH/$SEND_DATA")
    fun sendData(
        @Part type: MultipartBody.Part?,
        @Part size: MultipartBody.Part?,
        @Part name: MultipartBody.Part?,
        @Part fileMd5: MultipartBody.Part?,
        @Part chunk: MultipartBody.Part?,
        @Part md5DirectTransfer: MultipartBody.Part?,
        @Part file: MultipartBody.Part?
    ): Single<UploadFileResponse<Boolean>>?

    /**
     * 文件上传完成
     */
    @POST("$PATH/$FINISH")
    fun finish(
        @Query("fileMd5") fileMd5: String?,
        @Query("fileName") fileName: String?
    ): Single<UploadFileResponse<FileUploadFinishResponse>>?

    /**
     * 文件上传关联文件夹操作
     */
    @POST("$PATH/$SAVE")
    fun save(@Body requestBody: RequestBody?): Single<UploadFileResponse<FileSaveResponse>>?
}
