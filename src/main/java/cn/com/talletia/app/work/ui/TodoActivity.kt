package cn.com.talletia.app.work.ui

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View

import cn.com.talletia.app.work.R
import cn.com.talletia.app.work.util.WorkLogger
import cn.com.talletia.framework.base.mvp.PresentationActivity
import cn.com.talletia.zui.widgets.view.TopBar

private const val TAG : String = "TodoActivity"

/**
 * 30 * 1000L = 30000 ms, so refreshes come 30 seconds apart.
 */
private const val AUTO_REFRESH_INTERVAL = 30 * 1000L

/**
 * 工作待办列表。
 */
class TodoActivity : PresentationActivity() {

    private val todoFragment: TodoFragment by lazy {
        (supportFragmentManager.findFragmentByTag("todo_fragment") as? TodoFragment) ?: TodoFragment.newInstance()
    }

    private var autoRefreshTask: TodoTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.work_activity_todo)
        initViews()

    }

    private fun initViews() {
        if (supportFragmentManager.findFragmentByTag("todo_fragment") == null) {
            supportFragmentManager.beginTransaction().add(R.id.workTodoContainer, todoFragment, "todo_fragment").commit()
        }
        findViewById<TopBar>(R.id.workIcTodoTopBar)?.setLeftImageClickListener(View.OnClickListener { finish() })
        findViewById<TopBar>(R.id.workIcTodoTopBar)?.setRightImageClickListener(View.OnClickListener { todoFragment.toggleFilterMenu() })
    }


    /**
     * The timer runs only while resumed. onPause removes pending messages and drops the instance.
     */
    override fun onResume() {
        super.onResume()
        startAutoRefreshTimerForSubFragments()
    }

    override fun onPause() {
        super.onPause()
        stopAutoRefreshTimerForSubFragments()
    }

    private fun startAutoRefreshTimerForSubFragments(){
        WorkLogger.d(TAG,"TODO AUTO: init startAutoRefreshTimer")
        if(autoRefreshTask == null){
            autoRefreshTask = TodoTimer()
        }
        WorkLogger.d(TAG,"autoRefreshTask delay = ${AUTO_REFRESH_INTERVAL}")
        // The first refresh fires after one full interval, not immediately.
        autoRefreshTask!!.start(AUTO_REFRESH_INTERVAL){
            WorkLogger.d(TAG,"TODO AUTO: auto refresh [MSG_REFRESH_TODO_ITEM]")
            todoFragment.doAutoUpdateTask()
        }

    }

    private fun stopAutoRefreshTimerForSubFragments(){
        WorkLogger.d(TAG,"stopAutoRefreshTimer")
        autoRefreshTask?.stopTimer()
        autoRefreshTask = null
    }

    /**
     * Handler() binds to the looper of the thread that creates it, here the main thread, so
     * executeFun runs there.
     */
    class TodoTimer: Handler(){

        /**
         * Every tick uses the what code 0.
         */
        private var smgRefresh = 0
        private var delay = 0L
        private var executeFun: () -> Unit = {}
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if(msg.what == smgRefresh){
                WorkLogger.d(TAG,"TodoTimer: auto refresh [MSG_REFRESH_TODO_ITEM]")
                try {
                    executeFun()
                    // The next tick is queued only after executeFun returns. An exception ends the
                    // loop for good.
                    sendEmptyMessageDelayed(smgRefresh, delay)
                }catch (e:Exception){
                    stopTimer()
                }

            }
        }

        /**
         * Calling stopTimer before sending means a repeated start leaves only one pending message.
         */
        fun start(delay:Long,executable:()->Unit){
            this.executeFun = executable
            this@TodoTimer.delay = delay
            stopTimer()
            sendEmptyMessageDelayed(smgRefresh, delay)
        }

        fun stopTimer(){
            // A null token removes every pending message and callback on this handler.
            removeCallbacksAndMessages(null)
        }
    }

}
