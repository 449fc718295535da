package cn.com.talletia.app.work.ui

import cn.com.talletia.framework.base.mvp.PresentationFragment

/**
 *<br> Description:过滤Fragment基类
 */
abstract class BaseWorkFilterFragment : PresentationFragment() {
    abstract fun changeStyle()

    abstract fun toggleFilterMenu()

    abstract fun setOnLoadUnreadCountListener(listener: NewTodoCountChangedListener)

    /**
     * 自动更新待办，由子类实现。
     */
    abstract fun doAutoUpdateTask()

    /**
     * 在切换到当前页的时候调用。
     */
    abstract fun onPageSelected()
    /**
     * 待办列表发生 增量/数量变更事件
     */
    interface NewTodoCountChangedListener {
        /**
         * 新增工作待办
         */
        fun onChanged(count:Int)
        fun onOneTodoStatusChanged()
    }

}
