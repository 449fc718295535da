package cn.com.talletia.ztetask

import android.content.Context

import cn.com.talletia.router.task.TaskInterface
import cn.com.talletia.ztetask.ui.TaskDetailActivityNew
import cn.com.talletia.ztetask.ui.TaskListActivity

import com.alibaba.android.arouter.facade.annotation.Route

/**
 * @ module ZTETask-Task 任务Service
 */
@Route(path = "/cn_com_talletia_ztetask/TaskService")
class TaskService:TaskInterface{
    /**
     * Nothing is set up or released here; the service only opens the task list and a task's detail.
     */
    override fun init(context: Context?) {
    }

    override fun startTaskListActivity(context: Context) {
        TaskListActivity.actionStart(context)
    }

    override fun startTaskDetailActivity(context: Context, taskId: Int) {
        TaskDetailActivityNew.actionStart(context, taskId)
    }

    override fun onDestroy() {
    }
}
