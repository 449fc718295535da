/*
 * Wraps the DocumentRealmManager singleton for reading and writing locally stored upload file
 * records. Every method except updateSingleData throws NullPointerException when getIns() or the
 * called method yields null, so callers get either a result or an exception.
 */
package cn.com.talletia.android.document.datasource

import cn.com.talletia.android.document.upload.business.DocumentRealmManager
import cn.com.talletia.android.document.upload.entity.DocumentFileEntity
import cn.com.talletia.framework.base.mvvm.datasource.BaseDataSource

class DocumentLocalDataSource: BaseDataSource() {

    fun loadAllDataFromDB(): List<DocumentFileEntity>{
        return DocumentRealmManager.getIns()?.getAllUploadFiles()?:throw  NullPointerException()
    }

    fun insertFileInfoToDB(list: List<DocumentFileEntity>): Boolean{
        return DocumentRealmManager.getIns()?.batchInsertOrUpdatData(list)?: throw NullPointerException()
    }

    fun deleteAllData(): Boolean{
        return DocumentRealmManager.getIns()?.clearTableData()?: throw NullPointerException()
    }

    fun deleteUploadData(): Boolean{
        return DocumentRealmManager.getIns()?.deleteUploadData()?:throw NullPointerException()
    }

    fun deleteSingleData(documentFileEntity: DocumentFileEntity): Boolean{
        return DocumentRealmManager.getIns()?.deleteSingleData(documentFileEntity)?:throw NullPointerException()
    }

    fun updateSingleData(id: String, uploadProgress: Int, uploadState: Int): DocumentFileEntity?{
        // Unlike the other methods, this returns null instead of throwing when the manager or the
        // updated record is missing.
        return DocumentRealmManager.getIns()?.batchInsertOrUpdatData(id, uploadProgress, uploadState)
    }

    /**
     * No resources are held, so there is nothing to release.
     */
    override fun onDestroy() {

    }
}
