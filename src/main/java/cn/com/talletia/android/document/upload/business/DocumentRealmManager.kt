/*
 * Keeps upload records for document attachments in a Realm database, behind one lazily created
 * shared instance. Every database method gets a Realm from getRealmInstance on a new
 * DocumentFileEntity, reads or writes inside a transaction, logs through ZLogger and turns a
 * RealmException into false, null, 0 or an empty list. The integer uploadState column drives the
 * queries: 0 and 1 are counted as still to upload, and rows with 2 are removed as finished. Apart
 * from the database, an in-memory list can be read and pruned, but this class never adds to it.
 */
package cn.com.talletia.android.document.upload.business

import cn.com.talletia.android.document.upload.entity.DocumentFileEntity
import cn.com.talletia.framework.data.logger.ZLogger
import com.vicpin.krealmextensions.getRealmInstance
import io.realm.exceptions.RealmException

/**
 * 设置Realm的隐射，存数据等*/
class DocumentRealmManager {

    private val TAG = DocumentRealmManager::class.java.simpleName;
    private var mDatas: ArrayList<DocumentFileEntity>?;

    companion object {
        var instance: DocumentRealmManager? = null;

        /**
         * Creates the instance on the first call and returns that same object after that, so the
         * in-memory list is shared by all callers.
         */
        fun getIns(): DocumentRealmManager? {
                if (instance == null) {
                    instance = DocumentRealmManager();
                }
                return instance;
            }
    }

    init {
        // The list starts empty, so mDatas is never null within this class.
        mDatas = ArrayList();
    }

    /**
     * 获取内容*/
    fun getDatas(): List<DocumentFileEntity>? {
        return mDatas;
    }

    /**
     * 删除内容*/
    fun deleteListData(documentFileEntityList: List<DocumentFileEntity>?) {
    }

    fun removeDatas(entity: DocumentFileEntity?) {
        // Removes only the first element equal to entity and does not touch the database.
        mDatas?.remove(entity)
    }

    /**
     * 批量更新上传进度
     * @param id 文档附件ID
     * @param uploadProgress 上传进度
     * @param uploadState 当前附件的上传状态*/
    fun batchInsertOrUpdatData(id: String, uploadProgress: Int, uploadState: Int): DocumentFileEntity? {
        // Finds the row by id and, if it exists, sets its state, progress and uploaded size in one
        // transaction. It returns the updated managed entity, or null when no row has that id or a
        // RealmException occurs.
        try {
            // 获取数据库实例
            val realmInstance = DocumentFileEntity().getRealmInstance()
            ZLogger.w(TAG, "--【batchInsertOrUpdatData】---数据库地址-----" + realmInstance.path)

            // 查询是否存在该条数据。
            val results = realmInstance.where(DocumentFileEntity::class.java)
                    .equalTo("id", id)
                    .findAll()
            ZLogger.w(TAG, "-----[batchInsertOrUpdatData] 根据id查询到的数据是-----" + results)

            // 如果存在，更新上传进度和状态。
            if (results.isNotEmpty() && results.size > 0) {
                // 将编辑内容保存到realm数据库中
                realmInstance.beginTransaction()
                ZLogger.w(TAG, "----[batchInsertOrUpdatData] - 根据id查询到的数据不为空，值是-----" + results)
                // Only the first match is updated, even if several rows share the id.
                val entity = results.get(0) as DocumentFileEntity
                entity.uploadState = uploadState
                entity.uploadProgress = uploadProgress
                // Dividing by 100.0 keeps the fraction, where Int division would give 0: progress
                // 50 and fileSize 1000 give 0.5 × 1000, stored as "500.0".
                entity.fileUploadSize = ((uploadProgress / 100.0) * entity.fileSize).toString()
                realmInstance.copyToRealmOrUpdate(entity)
                realmInstance.commitTransaction()
                ZLogger.w(TAG, "-----更新成功-----")
                // 更新完成后，返回更新的实体
                return entity
            } else {
                ZLogger.w(TAG, "-----根据id查询到的数据为空 -----")
            }
        } catch (e: RealmException) {
            ZLogger.w(TAG, "-----更新出错-----" + e)
        }
        // Reached when no row matched or when a RealmException was caught.
        return null
    }

    /**
     * 批量保存或更新数据
     * @param documentFileEntityList 保存的文档实体
     * @return true：成功、false：失败*/
    fun batchInsertOrUpdatData(documentFileEntityList: List<DocumentFileEntity>): Boolean {
        try {
            val realmInstance = DocumentFileEntity().getRealmInstance()
            ZLogger.w(TAG, "--【batchInsertOrUpdatData】---数据库地址-----" + realmInstance.path)

                // 将编辑内容保存到realm数据库中
                realmInstance.beginTransaction()
                // insertOrUpdate adds new rows and overwrites rows whose primary key already
                // exists, all in the one transaction.
                realmInstance.insertOrUpdate(documentFileEntityList)
                realmInstance.commitTransaction()
                return true
        } catch (e: RealmException) {
            ZLogger.w(TAG, "-----保存出错-----" + e)
        }
        return false;
    }

    /**
     * 根据主键删除单条数据
     * @param documentFileEntity 要删除的数据*/
    fun deleteSingleData(documentFileEntity: DocumentFileEntity): Boolean {
        try {
            val realmInstance = DocumentFileEntity().getRealmInstance()
            // The query and delete run inside the transaction. The method returns true even when
            // no row had that id, and it deletes every row that matches.
            realmInstance.beginTransaction()
            val results = realmInstance.where(DocumentFileEntity::class.java)
                    .equalTo("id", documentFileEntity.id)
                    .findAll()
            results.deleteAllFromRealm()
            realmInstance.commitTransaction()
            return true;
        } catch (e: RealmException) {
            ZLogger.w(TAG, "-----删除单条数据出错-----" + e)
            return false
        }
    }

    /**
     * 清空数据库*/
    fun clearTableData(): Boolean {
        try {
            val realmInstance = DocumentFileEntity().getRealmInstance()
            realmInstance.beginTransaction()
            // Realm's deleteAll removes the objects of every model class in this Realm, not only
            // DocumentFileEntity rows.
            realmInstance.deleteAll()
            realmInstance.commitTransaction()
            return true
        } catch (e: RealmException) {
            ZLogger.w(TAG, "-----清空数据库出错-----" + e)
        }
        return false
    }

    /**
     * 查询所有上传文件*/
    fun getAllUploadFiles(): MutableList<DocumentFileEntity> {
        try {
            val realmInstance = DocumentFileEntity().getRealmInstance()
            val results = realmInstance.where(DocumentFileEntity::class.java).findAll()
            // The Realm query results are returned directly, so the elements are managed objects
            // bound to this Realm instance.
            return results;
        } catch (e: RealmException) {
            ZLogger.w(TAG, "-----查询全部出错-----" + e)
            return ArrayList()
        }
    }

    /**
     * 查询所有上传中和等待上传的文件个数*/
    fun getUploadingFileNum(): Int? {
        try {
            val realmInstance = DocumentFileEntity().getRealmInstance()
            val where = realmInstance.where(DocumentFileEntity::class.java)
            // Matches rows whose state is 0 or 1, the states treated as waiting or uploading.
            val results = where.equalTo("uploadState", 0)
                    .or().equalTo("uploadState", 1)
                    .findAll()
            // Counts rows whose uploadState is 0 or 1. If the query throws, the method
            // returns 0.
            return results?.size;
        } catch (e: RealmException) {
            ZLogger.w(TAG, "-----查询全部出错-----" + e)
            return 0;
        }
    }

    /**
     * 删除已经上传的内容
     * */
    fun deleteUploadData(): Boolean {
        try {
            // executeTransaction commits when the block finishes and cancels the write if the
            // block throws.
            DocumentFileEntity().getRealmInstance().executeTransaction { realms ->
                val results = realms.where(DocumentFileEntity::class.java)
                        .equalTo("uploadState", 2)
                        .findAll()
                // Only rows with uploadState 2 are deleted, the state treated as already uploaded.
                results.deleteAllFromRealm()
            }
            return true
        } catch (e: RealmException) {
            ZLogger.w(TAG, "-【deleteUploadData】----删除已上传数据出错-----" + e)
        }
        return false
    }
}
