package cn.com.talletia.router.task

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * The task part's routed service ("/cn_com_talletia_ztetask/TaskService").
 */
interface TaskInterface : IProvider {
    /** Opens the user's task list. */
    fun startTaskListActivity(context: Context)

    /** Opens the detail of task [taskId]. */
    fun startTaskDetailActivity(context: Context, taskId: Int)

    fun onDestroy()
}
