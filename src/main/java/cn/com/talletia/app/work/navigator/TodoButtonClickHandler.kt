/*
 * Routes a tap on a to-do item's button by the item's source system. Task buttons are dispatched
 * on URL path segments. Content buttons open the link, or a PC-only dialog when the item cannot be
 * handled. Every other source opens the button URL as an H5 page through the shared html
 * navigator. A task id read from progress buttons is kept in a field between calls, and items with
 * no source system are ignored.
 */
package cn.com.talletia.app.work.navigator

import android.app.Activity
import android.view.View
import android.widget.Toast
import cn.com.talletia.app.work.R
import cn.com.talletia.app.work.data.cloudapi.entity.todos.EnumWorkbenchFromSystem
import cn.com.talletia.app.work.data.cloudapi.entity.todos.WorkbenchToDoInfo
import cn.com.talletia.app.work.navigate.WorkNavigator
import cn.com.talletia.app.work.util.WorkLogger
import cn.com.talletia.zui.widgets.dialog.CommonDialog

/**
 * 事项按钮点击事件调整处理
 */
class TodoButtonClickHandler() {

    fun buttonClick(activity: Activity, item: WorkbenchToDoInfo, buttonBean: WorkbenchToDoInfo.ButtonBean) {
        item.fromSystem?.apply {
            when (type) {
                EnumWorkbenchFromSystem.task -> clickTaskBtn(activity, buttonBean)
                EnumWorkbenchFromSystem.content -> clickContentBtn(activity, item, buttonBean)
                else -> openUrl(activity, buttonBean.name, buttonBean.nameEn, buttonBean.url)
            }
        }
    }

    /**
     * Overwritten on each progress-button tap that carries params, including with null when the
     * params lack taskId; nothing clears it between items.
     */
    private var currentTaskId: String? = null

    /**
     * 任务管理事项按钮跳转
     * 1. 提交执行成果
     * 2. 接收任务
     * 3. 其他：打开H5页面
     */
    private fun clickTaskBtn(ctx: Activity, buttonBean: WorkbenchToDoInfo.ButtonBean) {
        val url = buttonBean.url
        if (url == null) {
            WorkLogger.e(TAG, "click task btn no url")
            return
        }
        when {
            // Checked before "/accept/", so a URL containing both segments takes the progress
            // branch.
            url.contains("/progress/") -> {
                openTaskProgress(ctx, buttonBean)
            }
            url.contains("/accept/") -> {
                // 接收任务
                WorkLogger.w(TAG, "Not implement function.[/accept/]")
            }
            else -> openUrl(ctx, buttonBean.name, buttonBean.nameEn, buttonBean.url)
        }
    }

    /**
     * 内容事项按钮跳转
     * 1. 可处理时打开链接，否则弹出仅PC端可处理的提示框
     */
    private fun clickContentBtn(activity: Activity, item: WorkbenchToDoInfo, buttonBean: WorkbenchToDoInfo.ButtonBean) {
        if (item.isHandle) {
            openUrl(activity, buttonBean.name, buttonBean.nameEn, buttonBean.url)
        } else {
            // Both dialog buttons only dismiss it, and outside touches and back also cancel it, so
            // the dialog only informs the user.
            val iosDialog = CommonDialog(activity,true,false)
            iosDialog.apply {
                setTitleVisible(false)
                setContentText(activity.getString(R.string.work_todo_handled_pc_only))
                setCanceledOnTouchOutside(true)
                setCancelable(true)

                setSureBtnClicklistener(object : CommonDialog.BtnOnclick{
                    override fun btnClick(view: View) {
                        iosDialog.dismiss()
                    }

                })

                setCancelBtnClicklistener(object :CommonDialog.BtnOnclick{
                    override fun btnClick(view: View) {
                        iosDialog.dismiss()
                    }

                })
            }.show()
        }
    }

    /**
     * H5页面展示
     */
    private fun openUrl(act: Activity, title: String?, titleEn: String?, url: String?) {
        // A null title or titleEn becomes an empty string; past this check url is non-empty, so
        // its fallback never applies.
        if (!url.isNullOrEmpty()) {
            WorkNavigator.htmlNavigator.openHtmlPage(title ?: "", titleEn
                    ?: "", url ?: "")
        } else {
            // A null or empty URL shows a toast and logs an error instead of opening a page.
            Toast.makeText(act, R.string.tips_params_empty, Toast.LENGTH_LONG).show()
            WorkLogger.e(TAG, "[openUrl] 参数错误：按钮url为空")
            return
        }
    }

    private fun openTaskProgress(act: Activity, buttonBean: WorkbenchToDoInfo.ButtonBean?) {
        val params = buttonBean?.params
        // For example, taskId "42" gives 42, while "abc" or a missing key gives 0. Missing params
        // also give 0 and leave currentTaskId untouched.
        val taskId = if (params != null) {
            currentTaskId = params["taskId"]
            currentTaskId?.toIntOrNull() ?: 0
        } else 0

        if (taskId > 0) {
            WorkLogger.w(TAG, "Not implement function.[openTaskProgress]")
        }
    }

}

private const val TAG = "TodoButtonClickHandler"
