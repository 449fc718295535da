/*
 * Runs the SDK's start-up as one ordered list of tasks on the calling thread. Callers may queue
 * extra tasks with addBackgroundInitTask. init then stores the application context, inserts seven
 * built-in tasks at the front of the list and runs every task in turn. An optional Listener hears
 * onProgress before each step, onError with the step number when a task throws an Exception, or
 * onComplete after the last step. isHasEvokedInit lets init run at most once and closes the queue.
 * isInitSuccess is set only after every task finishes, and LogUtil reads it to decide whether to
 * keep buffering early messages.
 */
package com.talletia.egroup;

import android.content.Context;

import com.talletia.egroup.util.LogUtil;
import com.talletia.softda.BackgroundService;
import com.talletia.softda.MainService;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.util.CrashHandler;
import com.talletia.softda.util.MoaCommonPathUtil;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.PropertiesUtil;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.LinkedList;
import java.util.List;

/**
 * SDK初始化管理类<br/>
 */
public class SDKInitManager {
    public static final String TAG = "SDKInitManager";
    /**
     * 保证init被调用后不能再调用addBackgroundInitTask接口<br/>
     */
    private static boolean isHasEvokedInit;
    /**
     * Private and set only after a full successful run, so after a failed run it stays false,
     * because init never runs again.
     */
    private static boolean isInitSuccess;
    /**
     * SDK初始化任务队列
     */
    public static List<Runnable> taskList = new LinkedList<Runnable>();

    /**
     * 设置在SDK初始化时执行的任务
     *
     * @param task
     */
    public static boolean addBackgroundInitTask(Runnable task) {
        boolean ret = false;

        LogUtil.f(TAG, "Enter into addBackgroundInitTask(task=" + task + ")... ");

        if (task == null) {
            LogUtil.f(TAG, "add task failed, param task is null");
        } else if (isHasEvokedInit) {
            LogUtil.f(TAG, "add task failed, Method addBackgroundInitTask(task=" + task
                    + ")  must be setted befor Method init(...) ");
        } else {
            // Tasks added here end up after the built-ins, because init inserts those at indices 0
            // to 6; with two tasks added the list holds nine, and these run as steps 8 and 9.
            taskList.add(task);
            ret = true;
            LogUtil.f(TAG, "Method addBackgroundInitTask(task=" + task + ") end. success");
        }
        return ret;

    }

    /**
     * 添加SDK基本的初始化任务
     */
    private static void addBasicSdkInitTask() {
        // Fixed indices keep this order ahead of any caller tasks: settings, common paths,
        // logging, crash handler, BackgroundService, DatabaseService, MainService; `new
        // Runnable()` builds the nested SDKInitManager.Runnable, not java.lang.Runnable.
        taskList.add(0, new Runnable() {
            @Override
            public void run() {
                LogUtil.f(TAG, "init setting file ... ");
                // Any Throwable from loading settings is only printed, so this step never aborts
                // init, unlike the later steps, whose Exceptions stop the run.
                try {
                    PropertiesUtil.init(MoaGlobalVarManager.getAppContext());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        taskList.add(1, new Runnable() {
            @Override
            public void run() {
                LogUtil.f(TAG, "init common file path ... ");
                MoaCommonPathUtil.init();
            }
        });
        // 2 init log
        taskList.add(2, new Runnable() {

            @Override
            public void run() {
                LogUtil.f(TAG, "init log ... ");
                com.talletia.egroup.util.LogUtil.init();
            }

        });

        // 3 init crashHandler
        taskList.add(3, new Runnable() {

            @Override
            public void run() {
                LogUtil.f(TAG, "init crashHandler ... ");
                CrashHandler.getInstance().init(MoaGlobalVarManager.getAppContext());
            }

        });
        // 4 BackgroundService
        taskList.add(4, new Runnable() {

            @Override
            public void run() {
                LogUtil.f(TAG, "init BackgroundService ... ");
                BackgroundService.init(MoaGlobalVarManager.getAppContext());
            }
        });

        // 5 DatabaseService
        taskList.add(5, new Runnable() {

            @Override
            public void run() {
                LogUtil.f(TAG, "init datebse encrypt ... ");
                // The SQLCipher native libraries must be loaded before DatabaseService.init opens any
                // encrypted database.
                SQLiteDatabase.loadLibs(MoaGlobalVarManager.getAppContext());
                DatabaseService.init(MoaGlobalVarManager.getAppContext());
            }
        });

        // 6 MainService
        taskList.add(6, new Runnable() {

            @Override
            public void run() {
                LogUtil.f(TAG, "init MainService ... ");
                MainService.init(MoaGlobalVarManager.getAppContext());
            }
        });
    }

    /**
     * 初始化方法<br/>
     *
     * @param appContext           应用程序上下文对象
     * @param initResultListener   初始化结果侦听器
     */
    public static void init(final Context appContext, final Listener initResultListener) {
        LogUtil.f(TAG, "Enter into init(appContext=" + appContext + ", initResultListener="
                + initResultListener);

        // The outer check skips the lock on repeat calls; the inner check stops two threads that
        // both saw false from both running the tasks.
        if (!isHasEvokedInit) {
            synchronized (SDKInitManager.class) {
                if (isHasEvokedInit) {
                    LogUtil.f(TAG, "SDKInitManager init has already been evoked, so return.");
                    return;
                }

                // Set before any task runs, so addBackgroundInitTask refuses new tasks from here
                // on, and a later init returns at once even if this run fails.
                isHasEvokedInit = true;
            }
        } else {
            LogUtil.f(TAG, "SDKInitManager init has already been evoked, so return.");
            return;
        }

        int taskCount=0;//当前执行的init任务序号
        LogUtil.f(TAG, "Enter into SDK background init run()... ");

        // Both assignments happen before any task runs; the tasks read MoaGlobalVarManager.getAppContext(),
        // and LogUtil reads MainService.appContext.
        MoaGlobalVarManager.setAppContext(appContext);
        MainService.appContext=appContext;

        // 添加SDK默认的初始化任务
        addBasicSdkInitTask();
        // Read after the built-ins are added; with no caller tasks it is 7.
        int totalTaskSize = taskList.size();
        for (int i = 0; i < totalTaskSize; i++) {
            // taskCount is always i plus one, so progress, error and log messages number the steps
            // from 1.
            taskCount++;
            try {
                if (initResultListener != null) {
                    // 执行任务前通知进度
                    initResultListener.onProgress(taskCount,totalTaskSize);
                }

                LogUtil.f(TAG, "init step "+(taskCount)+": do task " + taskList.get(i));
                taskList.get(i).run();
            } catch (Exception e) {
                String msg = "init setp "+(taskCount)+" occurred Exception: " + e.getMessage();
                LogUtil.f(TAG, msg);
                e.printStackTrace();

                if (initResultListener != null) {
                    // The remaining tasks are skipped, onComplete is not called and isInitSuccess
                    // stays false; for example, if DatabaseService.init throws, onError gets step
                    // 6 and MainService never starts.
                    initResultListener.onError(taskCount, e);
                }

                return;
            }
        }

        isInitSuccess=true;
        // 通知初始化结果
        if (initResultListener != null) {
            initResultListener.onComplete();
        }

        LogUtil.f(TAG, "Method SDK background init run() end. ");
    }

    /**
     * 返回SDK是否初始化成功<br/>
     */
    public static boolean isInitSuccess() {
        return isInitSuccess;
    }

    /**
     * This interface shadows java.lang.Runnable inside this class, so the task list and
     * addBackgroundInitTask take implementations of this type.
     */
    public static interface Runnable {
        void run();
    }

    /** 
     * SDK初始化完成侦听器接口<br/> 
     */
    public static interface Listener {

        /**
         * 执行每个初始化任务前调用，通知当前任务序号和任务总数
         */
        void onProgress(int currTaskCount,int totalTaskSize);

        /**
         * 初始化成功之后调用方法
         */
        void onComplete();

        /**
         * 初始化失败之后调用方法
         */
        void onError(int currTaskCount,Exception e);
    }

}
