/*
 * Turns the synchronous calls of the local data source into RxJava Single values, so callers can
 * read, insert, update and delete the stored upload records of document files. Each method wraps
 * one local call in Single.create, logs the outcome and maps it to onSuccess or onError. A null
 * list or entity, or a false status, becomes an error. Single.create defers its block, so nothing
 * touches the database until something subscribes, and the work runs on whatever scheduler the
 * caller subscribes on.
 */
package cn.com.talletia.android.document.repository

import cn.com.talletia.android.document.datasource.DocumentLocalDataSource
import cn.com.talletia.android.document.datasource.DocumentRemoteDataSource
import cn.com.talletia.android.document.upload.entity.DocumentFileEntity
import cn.com.talletia.framework.base.mvvm.repository.BaseRepository
import cn.com.talletia.framework.data.logger.ZLogger

import io.reactivex.Single

/**
 * describe :数据层 获取数据 （本地和网络）
 *
 */
class DocumentRepository : BaseRepository<DocumentLocalDataSource, DocumentRemoteDataSource>(DocumentLocalDataSource(), DocumentRemoteDataSource()) {

     /**
      * Reads every stored upload record; an empty list still counts as success, and only a null
      * result from the data source becomes an error.
      */
     fun loadUploadFileListFromLocal(): Single<List<DocumentFileEntity>> {
        return Single.create {
            val resultList = localDataSource.loadAllDataFromDB()
            if (resultList == null) {
                // The null case is logged at error level with a throwable attached, so the log
                // carries a stack trace before the error goes downstream.
                ZLogger.e(DocumentRepository::class.java.simpleName, "获取本地数据失败--->$resultList", Throwable("失败"))

                it.onError(Throwable("Sdfa"))

            } else {
                ZLogger.w(DocumentRepository::class.java.simpleName, "获取本地数据成功--->$resultList")
                it.onSuccess(resultList)
            }
        }
    }

    /**
     * 添加上传进度到数据库
     */
    fun insertFilesInfo(list: List<DocumentFileEntity>):  Single<Boolean>{
       // Success is emitted only when the insert reports true, so subscribers get either true or
       // an error, never false.
       return   Single.create {
            val dataSaveStatus = localDataSource.insertFileInfoToDB(list)

            ZLogger.e(DocumentRepository::class.java.simpleName, "DataSaveStatus--->$dataSaveStatus", null)

            if (dataSaveStatus) {
                it.onSuccess(dataSaveStatus)
            } else {
                it.onError(Throwable("Sdfa"))
            }
        }
    }

    /**
     * 删除本地数据库中的所有数据
     */
    fun deleteAllData(): Single<Boolean> {
        return Single.create {
            val dataDeleteStatus = localDataSource.deleteAllData()
            ZLogger.e(DocumentRepository::class.java.simpleName, "DataDeleteStatus--->$dataDeleteStatus", null)
            if (dataDeleteStatus) {
                it.onSuccess(dataDeleteStatus)
            } else {
                it.onError(Throwable("Sdfa"))
            }
        }
    }
    /**
     * 删除本地数据库中的已完成上传数据
     */
    fun deleteUploadData(): Single<Boolean> {
        // Follows the same true-or-error contract as deleteAllData; the data source decides which
        // rows are removed.
        return Single.create {
            val dataDeleteStatus = localDataSource.deleteUploadData()
            ZLogger.e(DocumentRepository::class.java.simpleName, "deleteUploadData--->$dataDeleteStatus", null)
            if (dataDeleteStatus) {
                it.onSuccess(dataDeleteStatus)
            } else {
                it.onError(Throwable("Sdfa"))
            }
        }
    }
    /**
     * 删除本地数据库中单条数据
     */
    fun deleteSingleData(documentFileEntity: DocumentFileEntity): Single<Boolean> {
        return Single.create {
            val dataDeleteStatus = localDataSource.deleteSingleData(documentFileEntity)
            ZLogger.e(DocumentRepository::class.java.simpleName, "DataDeleteStatus--->$dataDeleteStatus", null)
            if (dataDeleteStatus) {
                it.onSuccess(dataDeleteStatus)
            } else {
                it.onError(Throwable("Sdfa"))
            }
        }
    }
    /**
     * 更新本地数据库中单条数据
     */
    fun updateSingleData(id:String, uploadProgress:Int,uploadState:Int): Single<DocumentFileEntity> {
        return Single.create {
            // Despite its name, this holds the updated entity returned by the data source, or
            // null.
            val dataDeleteStatus = localDataSource.updateSingleData(id, uploadProgress,uploadState)
            ZLogger.e(DocumentRepository::class.java.simpleName, "DataUpdateStatus--->${dataDeleteStatus?.fileName}", null)
            // The try block sends any exception thrown while delivering the result to onError
            // instead of letting it leave the create block.
            try {
                if (dataDeleteStatus != null) {
                    it.onSuccess(dataDeleteStatus)
                } else {
                    it.onError(Throwable("Sdfa"))
                }
            }catch (e:Exception){
                it.onError(e);
            }
        }
    }
}
