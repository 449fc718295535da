package cn.com.talletia.app.work.domain.repository

import android.content.Context

import androidx.lifecycle.LiveData

import cn.com.talletia.app.work.domain.model.AppTodoCountInfo
import cn.com.talletia.app.work.domain.model.Zapp
import cn.com.talletia.app.work.domain.model.ZappScene
import cn.com.talletia.zmail.lib.calendar.CalendarBean

import io.reactivex.Completable
import io.reactivex.Single

import java.util.concurrent.ConcurrentLinkedQueue

/**
 * 约定工作台应用相关的数据相关操作。
 */
interface WorkbenchAppRepository {
    /**
     * 获取工作台应用列表缓存数据。
     */
    fun listCachedMyApps(): Single<List<Zapp>>

    /**
     * 获取工作台应用列表。
     */
    fun listMyApps(): Single<List<Zapp>>

    /**
     * 获取工作台应用列表。
     */
    fun listMyAppsVer(): Single<List<Zapp>>

    /**
     * 保存工作台应用列表。
     */
    fun saveMyApps(appIds: List<String>): Completable

    /**
     * 获取场景缓存列表。
     */
    fun listCachedScenes(): Single<List<ZappScene>>

    /**
     * 获取全部场景列表。
     */
    fun listAllScenes(): Single<List<ZappScene>>

    /**
     * 根据应用ID查找应用。
     * @param appId 应用ID。
     */
    fun findAppById(appId: String): Single<Zapp>

    /**
     * 获取应用待办个数。
     */
    fun getAppTodoCountInfo(): Single<AppTodoCountInfo>
    /**
     * 获取应用待办个数(返回缓存）。
     */
    fun getAppTodoCountInfoCache(): Single<AppTodoCountInfo>

    /**
     * 获取应用角标个数。
     */
    fun getAppCountVer(): Single<AppTodoCountInfo>

    /**
     * 获取日历数据。
     */
    fun loadCalendarList(): LiveData<List<CalendarBean>>

    /**
     * 更新应用下载次数
     *
     * @param app [Zapp]
     */
    fun updateAppDownloadCount(app: Zapp)

    /**
     * 添加全量数据集合
     *
     * @param ctx [Context]
     * @param list ConcurrentLinkedQueue<Zapp>
     */
    fun addAllApp(ctx: Context, list: ConcurrentLinkedQueue<Zapp>)

    /**
     * Takes the same arguments as addAllApp and returns nothing, so its work shows through the
     * passed queue or other side effects, not a return value.
     */
    fun addTaskApp(ctx: Context, list: ConcurrentLinkedQueue<Zapp>)

    /**
     * Takes a list of bar IDs and returns a Completable, which signals only completion or error
     * and carries no data.
     */
    fun updateWorkBenchServices(barIds: List<String>): Completable
}
