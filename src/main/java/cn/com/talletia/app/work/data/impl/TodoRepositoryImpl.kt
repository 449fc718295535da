/*
 * Serves the workbench to-do and received-message data to callers as RxJava Single and Completable
 * values. Most remote calls first read the current employee id from sessionRepo. An empty id
 * short-circuits to an error stream carrying IllegalStateCodedException. Otherwise the
 * WorkbenchAppApi call goes to the performSingleResultApi, performSingleListResultApi or
 * performCompletableApi helpers, together with a short description string. Received-message pages
 * get a relative date string added to each row after the call returns. Two local settings, the
 * last-read notification timestamp and the to-do display style, live in WorkMmkv under the
 * companion keys and are only touched when the returned stream is subscribed.
 */
package cn.com.talletia.app.work.data.impl

import android.content.Context

import cn.com.talletia.app.base.data.cache.ObjectCache
import cn.com.talletia.app.work.core.basecomponents.Logger
import cn.com.talletia.app.work.data.base.Repository
import cn.com.talletia.app.work.data.cloudapi.api.WorkbenchAppApi
import cn.com.talletia.app.work.data.cloudapi.entity.todos.WorkBenchReceiveInfo
import cn.com.talletia.app.work.data.cloudapi.entity.todos.WorkbenchFilterSystemInfo
import cn.com.talletia.app.work.data.cloudapi.entity.todos.WorkbenchPageInfo
import cn.com.talletia.app.work.data.cloudapi.entity.todos.WorkbenchToDoInfo
import cn.com.talletia.app.work.data.cloudapi.entity.zapp.ForwardCommentParam
import cn.com.talletia.app.work.data.pref.WorkMmkv
import cn.com.talletia.app.work.domain.repository.AppSessionRepository
import cn.com.talletia.app.work.domain.repository.TodoRepository
import cn.com.talletia.app.work.util.DateUtil
import cn.com.talletia.framework.data.exception.IllegalStateCodedException

import io.reactivex.Completable
import io.reactivex.Single

import java.util.Date

class TodoRepositoryImpl(
        private val context: Context,
        private val workbenchApi: WorkbenchAppApi,
        private val fsCache: ObjectCache, private val
        sessionRepo: AppSessionRepository,
        override val logger: Logger) :
        Repository(logger), TodoRepository {

    companion object {
        private const val TAG = "TodoRepoImpl"

        /**
         * WorkMmkv key for the Boolean written by saveTodoDisplayStyle and read back by
         * getTodoDisplayStyle.
         */
        private const val TODO_STYLE = "TODO_STYLE"

        /**
         * WorkMmkv key for the Long shared by saveLastReadNotificationTs and
         * getLastReadNotificationTs.
         */
        private const val LAST_READ_NOTIFICATION_TS = "LAST_READ_NOTIFICATION_TS"
    }




    /**
     * Fetches one page of to-dos for the logged-in employee; startTime and endTime may be null and
     * are passed to the API as they are.
     */
    override fun listTodos(
            pageSize: Int,
            status: Int,
            fromSystem: String,
            startTime: Long?,
            endTime: Long?
    ): Single<WorkbenchPageInfo<WorkbenchToDoInfo>> {
        val currentEmpId = sessionRepo.getCurrentUserEmployeeId()

        // An empty employee id counts as no session: the error is returned as a stream rather than
        // thrown, so subscribers receive it in onError.
        return if (currentEmpId.isNotEmpty()) {

            val todoList = workbenchApi.getTodoList(currentEmpId,
                    status,
                    fromSystem,
                    pageSize,
                    startTime, endTime)
            // The second argument only records the filters as text, e.g. status 1 and system "A"
            // with no times give "status:1,sys=A,start:null,end:null".
            performSingleResultApi(todoList,
                    "status:${status},sys=${fromSystem},start:${startTime},end:${endTime}")

        } else {
            logger.e(TAG, "listTodos no user logged in.")
            Single.error(IllegalStateCodedException("no user logged in"))
        }
    }

    override fun getTodoCount(): Single<Int> {

        val currentEmpId = sessionRepo.getCurrentUserEmployeeId()

        return if (currentEmpId.isNotEmpty()) {

            val todoCount = workbenchApi.getTodoCount(currentEmpId)
            performSingleResultApi(todoCount, "")
        } else {
            logger.e(TAG, "getTodoCount no user logged in.")
            Single.error(IllegalStateCodedException("no user logged in"))
        }


    }

    /**
     * Changes the status of one record for the current employee; the record id and new status are
     * kept in the description string.
     */
    override fun updateTodoStatus(status: Int, recordId: String, recordSystem: String): Completable {

        val currentEmpId = sessionRepo.getCurrentUserEmployeeId()
        return if (currentEmpId.isNotEmpty()) {

            val logDetail = "recordId=$recordId,status=$status"

            performCompletableApi(workbenchApi.udpateTodoStatus(currentEmpId, status, recordId, recordSystem),
                    logDetail)

        } else {
            logger.e(TAG, "updateTodoStatus no user logged in.")
            Completable.error(IllegalStateCodedException("no user logged in"))
        }


    }

    /**
     * Unlike most calls here, forward does no session check; a null url in param is sent to the
     * API as an empty string.
     */
    override fun forward(param: ForwardCommentParam): Single<Int> {

        return performSingleResultApi(workbenchApi.forward(param.url ?: "", param), "param=$param")
    }

    override fun getFromSystem(): Single<List<WorkbenchFilterSystemInfo>> {

        val currentEmpId = sessionRepo.getCurrentUserEmployeeId()

        return if (currentEmpId.isNotEmpty()) {


            performSingleListResultApi(workbenchApi.getFromSystem(currentEmpId), "")


        } else {
            logger.e(TAG, "getFromSystemName no user logged in.")
            Single.error(IllegalStateCodedException("no user logged in"))
        }

    }

    override fun updateReceiveReadStatus(receiveId: String): Completable {

        val currentEmpId = sessionRepo.getCurrentUserEmployeeId()
        return if (currentEmpId.isNotEmpty()) {
            performCompletableApi(workbenchApi.updateReceiveReadStatus(receiveId, currentEmpId), "receiveId=$receiveId")
        } else {
            logger.e(TAG, "updateTodoStatus no user logged in.")
            Completable.error(IllegalStateCodedException("no user logged in"))
        }


    }

    /**
     * readStatus, pageSize and sort may be null and go to the API unchanged; after a successful
     * response the page is passed through formatDate.
     */
    override fun getReceivePageInfo(
            readStatus: Int?,
            fromSystem: String,
            pageSize: Int?,
            startTime: Long?,
            endTime: Long?,
            sort: String?
    ): Single<WorkbenchPageInfo<WorkBenchReceiveInfo>> {

        val currentEmpId = sessionRepo.getCurrentUserEmployeeId()
        return if (currentEmpId.isNotEmpty()) {

            val receivePageInfo = workbenchApi.getReceivePageInfo(currentEmpId,
                    readStatus,
                    fromSystem,
                    pageSize,
                    startTime,
                    endTime,
                    sort)

            performSingleResultApi(receivePageInfo, "").map(this::formatDate)

        } else {
            logger.e(TAG, "getReceivePageInfo  no user logged in.")
            Single.error(IllegalStateCodedException("no user logged in"))
        }


    }

    /**
     * Adds a display string for each row's creation time relative to now. Rows are changed in
     * place and the same page object is returned, so the map step in getReceivePageInfo emits the
     * original instance.
     */
    private fun formatDate(t: WorkbenchPageInfo<WorkBenchReceiveInfo>): WorkbenchPageInfo<WorkBenchReceiveInfo> {


        val rows = t.rows
        if (rows.isNotEmpty()) {

            // The clock is read once so every row in a page is compared with the same instant.
            val todayTs = System.currentTimeMillis()
            val today = Date(todayTs)

            for (info in rows) {

                // createTime is taken as epoch milliseconds; a null value makes !! throw, which
                // inside map turns into an error of the returned Single.
                info.createTimeFormat = DateUtil.fromToday(Date(info.createTime!!), today)
            }

        }


        return t

    }

    override fun hasNewNotifications(): Single<Boolean> {

        val currentEmpId = sessionRepo.getCurrentUserEmployeeId()
        return if (currentEmpId.isNotEmpty()) {

            performSingleResultApi(workbenchApi.hasNewNotifications(currentEmpId), "")

        } else {
            logger.e(TAG, "hasNewNotifications  no user logged in.")
            Single.error(IllegalStateCodedException("no user logged in"))
        }


    }


    /**
     * Calls getFromSystemName, while getFromSystem above calls getFromSystem; both results go
     * through the list helper.
     */
    override fun getFilterSourceList(): Single<List<WorkbenchFilterSystemInfo>> {

        val currentEmpId = sessionRepo.getCurrentUserEmployeeId()
        return if (currentEmpId.isNotEmpty()) {

            performSingleListResultApi(workbenchApi.getFromSystemName(currentEmpId), "")

        } else {
            logger.e(TAG, "getFilterSourceList  no user logged in.")
            Single.error(IllegalStateCodedException("no user logged in"))
        }

    }

    /**
     * No session check here; the id is only added to the description string.
     */
    override fun getTodoById(id: String): Single<WorkbenchToDoInfo> {
        return performSingleResultApi(workbenchApi.getTodo(id), "id=$id")
    }

    override fun saveLastReadNotificationTs(ts: Long): Completable {


        // Nothing is written until the Completable is subscribed; it completes right after the
        // put.
        return Completable.create {emiter->

            val mmkv = WorkMmkv.current()
            mmkv.put(LAST_READ_NOTIFICATION_TS, ts)
            emiter.onComplete()
        }




    }


    override fun getLastReadNotificationTs(): Single<Long> {

        return Single.create {emitter->

            val mmkv = WorkMmkv.current()
            // Emits 0 when no timestamp has been saved yet.
            val ts = mmkv.getLong(LAST_READ_NOTIFICATION_TS, 0L)
            emitter.onSuccess(ts)
        }




    }


    override fun saveTodoDisplayStyle(showDetail: Boolean): Completable {

        return Completable.create {
            val mmkv = WorkMmkv.current()
            mmkv.put(TODO_STYLE, showDetail)
            it.onComplete()
        }
    }

    override fun getTodoDisplayStyle(): Single<Boolean> {
        return Single.create{

            val mmkv = WorkMmkv.current()
            // Until a value has been saved the stream emits true.
            it.onSuccess(mmkv.getBoolean(TODO_STYLE, true))
        }
    }


}
