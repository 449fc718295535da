/*
 * Exposes the document list, delete results and per-file updates to observers through LiveData,
 * backed by DocumentRepository streams whose subscriptions are registered with addDisposable.
 * Reads post the stored list newest-first. Inserts reload the whole list afterwards, while deletes
 * and progress updates post a single result. uploadFileList starts one DocumentUploadHelper upload
 * per entity and routes every progress callback through updateSingleData. It keeps its Flowable
 * subscription in the public disposable field, which closeDisposable disposes.
 */
package cn.com.talletia.android.document.viewmodel

import android.annotation.SuppressLint
import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import cn.com.talletia.android.document.repository.DocumentRepository
import cn.com.talletia.android.document.upload.business.DocumentUploadHelper
import cn.com.talletia.android.document.upload.entity.DocumentFileEntity
import cn.com.talletia.framework.base.mvvm.viewmodel.BaseViewModel
import cn.com.talletia.framework.data.logger.ZLogger

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 文档中心数据ViewModel层
 */
class DocumentViewModel : BaseViewModel<DocumentRepository>(DocumentRepository()) {
    /**并发上传任务处理句柄*/
    var disposable: Disposable? = null

    private val TAG = DocumentViewModel::class.java.simpleName

    private val _localFileList: MutableLiveData<List<DocumentFileEntity>> = MutableLiveData()
    val localFileList: LiveData<List<DocumentFileEntity>>
        get() = _localFileList

    private val _deleteSuccess: MutableLiveData<Boolean> = MutableLiveData()
    val deleteSuccess: LiveData<Boolean>
        get() = _deleteSuccess

    /**
     * Carries the id of the entity just deleted, so observers can remove that row without
     * reloading the list.
     */
    private val _deleteSingleSuccess: MutableLiveData<String?> = MutableLiveData()
    val deleteSingleSuccess: LiveData<String?>
        get() = _deleteSingleSuccess

    /**
     * Receives the entity returned by each successful progress or state write, one post per
     * update.
     */
    private val _updateSingleData: MutableLiveData<DocumentFileEntity?> = MutableLiveData()
    val updateSingleData: LiveData<DocumentFileEntity?>
        get() = _updateSingleData

    /**
     * 取出本地所有的数据
     */
    fun loadAllDataFromDB(uploadFiles: ((list: List<DocumentFileEntity>) -> Unit)? = null) {
        val disposable = getRepository().loadUploadFileListFromLocal().subscribe({
            if (it.isNotEmpty()) {
                // The LiveData gets the list reversed, so a stored [a, b, c] is posted as [c, b,
                // a], while the callback receives the original order.
                _localFileList.postValue(it.reversed() as MutableList<DocumentFileEntity>)
                uploadFiles?.invoke(it)
            } else {
                _localFileList.postValue(arrayListOf())
                uploadFiles?.invoke(arrayListOf())
            }
        }, {
            ZLogger.e(TAG, "获取本地数据出错--->" + it.message, it)
            // On error the same empty result as an empty table is posted and passed on, so callers
            // cannot tell a failed read from no data.
            _localFileList.postValue(arrayListOf())
            uploadFiles?.invoke(arrayListOf())
        })
        addDisposable(disposable)
    }

    /**
     * 保存文件信息到本地
     */
    fun insertFileInfo(list: List<DocumentFileEntity>, uploadFiles: ((list: List<DocumentFileEntity>) -> Unit)? = null) {
        // An empty list returns before any repository call, and the callback is not invoked in
        // that case.
        if (list.size == 0) {
            ZLogger.w(TAG, "list为空，不用保存本地数据")
            return
        }
        val disposable = getRepository().insertFilesInfo(list).subscribe({
            // Reloading after the insert refreshes localFileList and passes the full stored list
            // to the callback, not just the inserted entries.
            loadAllDataFromDB(uploadFiles)
        }, {
            // On insert failure the callback is never called.
            ZLogger.e(TAG, "保存本地数据出错--->" + it.message, it)
        })
        addDisposable(disposable)
    }

    /**
     * 删除单条数据
     */
    fun deleteSingleData(documentFileEntity: DocumentFileEntity) {
        // The id is read before the delete so it can still be posted once the entity is removed.
        val fileId = documentFileEntity.id
        val disposable = getRepository().deleteSingleData(documentFileEntity).subscribe({
            if (it) {
                ZLogger.w(TAG, "清除单条数据成功--->$it")
                _deleteSingleSuccess.postValue(fileId)
            } else {
                ZLogger.w(TAG, "清除单条数据失败--->" + it)
            }
        }, {
            ZLogger.e(TAG, "清除单条数据出错--->" + it.message, it)
        })
        addDisposable(disposable)
    }

    /**
     * 清空本地数据
     */
    fun deleteAllData() {
        val disposable = getRepository().deleteAllData().subscribe({
            // Shares deleteSuccess with deleteUploadData, so an observer cannot tell which of the
            // two produced the value.
            _deleteSuccess.postValue(it)
        }, {
            ZLogger.e(TAG, "清空本地数据出错--->" + it.message, it)
        })
        addDisposable(disposable)
    }

    /**
     * 删除已上传数据
     */
    fun deleteUploadData() {
        val disposable = getRepository().deleteUploadData().subscribe({
            _deleteSuccess.postValue(it)
        }, {
            ZLogger.e(TAG, "删除已上传数据出错--->" + it.message, it)
        })
        addDisposable(disposable)
    }

    /**
     * 更新对应的数据
     */
    private fun updateSingleData(id: String, uploadProgress: Int, uploadState: Int) {
        // Runs once per progress callback from an upload, so one upload can trigger many
        // repository writes and posts.
        val disposable = getRepository().updateSingleData(id, uploadProgress, uploadState).subscribe({
            if (it != null) {
                ZLogger.w(TAG, "更新单条数据成功--->" + it.fileName)
                _updateSingleData.postValue(it)
            } else {
                ZLogger.w(TAG, "更新单条数据失败--->" + it?.id)
            }
        }, {
            ZLogger.e(TAG, "更新单条数据出错--->" + it.message, it)
        })
        addDisposable(disposable)
    }

    /**
     * 上传多个文件
     */
    @SuppressLint("CheckResult")
    fun uploadFileList(context: Context, documentFileEntitys: List<DocumentFileEntity>) {
        // Uploads are started inside this loop on the caller's thread, one per entity, before the
        // Flowable below exists.
        val size = documentFileEntitys.size
        val list = ArrayList<Unit>()
        (0 until size)
            .forEach { i ->
                /*执行上传任务*/
                DocumentUploadHelper.upload(context, documentFileEntitys[i]) { id, uploadProgress, uploadState ->
                    updateSingleData(id, uploadProgress, uploadState)
                }
                list.add(Unit)
            }
        // The Flowable emits one Unit per entity across up to five io threads and only logs each
        // one. Assigning it replaces the previous handle, and because it is not passed to
        // addDisposable, closeDisposable is what disposes it.
        disposable = Flowable.fromIterable(list)
            .parallel(5)
            .runOn(Schedulers.io())
            .sequential()
            .subscribe({
                ZLogger.w(TAG, "当前线程名称" + Thread.currentThread().name + "，返回值是：" + it)
            }, {
                ZLogger.w(TAG, "当前线程名称" + Thread.currentThread().name + "，返回值是：" + it.message)
            })
    }

    /**
     * 关闭所有的上传请求
     */
    fun closeDisposable() {
        try {
            // Does nothing when no upload Flowable was created or it is already disposed; any
            // exception thrown by dispose is logged and swallowed.
            disposable?.run {
                if (!this.isDisposed) {
                    ZLogger.w(TAG, "关闭上传的请求")
                    this.dispose()
                }
            }
        } catch (e : Exception) {
            ZLogger.w(TAG, "关闭上传的请求出错：" + e)
        }
    }
}
