package cn.com.talletia.app.work.ui

import androidx.lifecycle.MutableLiveData

import cn.com.talletia.app.work.util.WorkLogger

/**
 * 管理工作台tab红点数
 *
 */
class WorkRedPointHandler : MutableLiveData<Int>() {

    private var appCount = 0
    private var todoCount = 0

    /**
     * Emits the sum only on a change, so a repeated equal count posts nothing. Setting value must
     * happen on the main thread.
     */
    fun updateAppCount(appCount: Int) {
        WorkLogger.i("updateAppCount", "appCount: $appCount and this.appCount: ${this.appCount}")
        if (appCount != this.appCount) {
            this.appCount = appCount
            this.value = appCount + todoCount
        }
    }

    fun updateTodoCount(todoCount: Int) {
        WorkLogger.i("updateTodoCount", "todoCount: $todoCount and this.todoCount: ${this.todoCount}")
        if (todoCount != this.todoCount) {
            this.todoCount = todoCount
            this.value = todoCount + appCount
        }
    }

}
