/*
 * Handles a tap on a to-do item. Items that cannot be handled on mobile only show a PC-only toast.
 * Handleable items are dispatched by source system to the space, task-detail or document
 * navigators, while some systems are only logged. A click-tracking event is sent afterwards,
 * except when the item has no source system, which logs an error and returns early.
 */
package cn.com.talletia.app.work.navigator

import android.app.Activity
import android.widget.Toast
import cn.com.talletia.app.work.R
import cn.com.talletia.app.work.data.cloudapi.entity.todos.EnumWorkbenchFromSystem
import cn.com.talletia.app.work.data.cloudapi.entity.todos.WorkbenchToDoInfo
import cn.com.talletia.app.work.navigate.WorkNavigator
import cn.com.talletia.app.work.track.TrackPoint
import cn.com.talletia.app.work.util.WorkLogger
import cn.com.talletia.router.task.TaskInterface
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 事项点击处理
 */
class TodoItemClickHandler() {

    /**
     * 打开待办详情
     *
     * @param dataInfo 事项数据
     * @param isReplay 是否从讨论点击进来, 暂时只有内容类型有
     */
    fun openTodo(activity: Activity, dataInfo: WorkbenchToDoInfo, isReplay: Boolean) {

        // 仅pc能处理，直接弹出提示框即可
        if (!dataInfo.isHandle) {
            Toast.makeText(activity, R.string.work_todo_handled_pc_only, Toast.LENGTH_LONG).show()
        } else {
            dataInfo.fromSystem?.apply {
                when (type) {
                    // 内容-跳转空间
                    EnumWorkbenchFromSystem.content -> {
                        dealContent(activity,dataInfo, isReplay)
                    }
                    // 任务
                    EnumWorkbenchFromSystem.task -> {
                        openTaskDetail(activity, dataInfo)
                    }

                    // These source systems are recognised but lead only to a warning log.
                    EnumWorkbenchFromSystem.meeting,
                    EnumWorkbenchFromSystem.calendar,
                    EnumWorkbenchFromSystem.AssetCenter,
                    EnumWorkbenchFromSystem.approve -> {
                        WorkLogger.w(TAG, "Not implement: $type")
                    }
                    // 文档详情
                    EnumWorkbenchFromSystem.document -> {
                        dataInfo.apply {
                            WorkNavigator.documentNavigator.documentDetail(activity, this)
                        }
                    }
                    else -> {
                        WorkLogger.w(TAG, "Unknown type $type")
                    }
                }
            }?:kotlin.run {
                WorkLogger.e(TAG,"no from system")
                // Returning here also skips the tracking call below, so items without a source
                // system are not tracked.
                return
            }
        }
        // Runs after both the PC-only toast branch and every dispatched source type.
        TrackPoint.trackCustom("Asset_message_click",R.string.work_track_tag_click_asset,
                "/iCenter/Asset")
    }


    private fun dealContent(activity: Activity, dataInfo: WorkbenchToDoInfo, isReplay: Boolean) {
        // 如果dataInfo.view.params中参数缺少，则不做跳转
        val params = dataInfo.view?.params?:return

        // 内容-跳转空间事项详情
        // 从event点击进来的，需要带上评论定位
        val commentId = if (isReplay) params["commentId"] else ""

        // A missing space id or contentId falls back to an empty string and is still passed to
        // openSpacePage.
        val spaceId = dataInfo.fromSpace?.spaceId?:""
        val contentId = params["contentId"]?: ""
        WorkNavigator.spaceNavigator.openSpacePage(activity, spaceId, contentId)
    }

    // 任务详情跳转
    private fun openTaskDetail(activity: Activity, item: WorkbenchToDoInfo) {
        // A missing view, params map or taskId opens nothing.
        val taskId = item.view?.params?.get("taskId")?.toInt() ?: return
        // Zero passes this check, so only negative ids stop navigation to the task service.
        if (taskId < 0) return
        (ARouter.getInstance().build("/cn_com_talletia_ztetask/TaskService").navigation() as TaskInterface)
            .startTaskDetailActivity(activity, taskId)
    }

}

private const val TAG = "TodoItemClickHandler"
