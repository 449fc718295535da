/*
 * Lazily creates two shared thread pools and offers a main-thread check. executeRunnable sends
 * work to an eight-thread pool with an unbounded queue, so tasks wait in line instead of being
 * refused. The single-thread pool holds one running and one waiting task; more tasks run on the
 * caller's thread. Pool threads are named from a counter and set their own Android priority when
 * they start.
 */
package cn.com.talletia.framework.data.utils;

import android.os.Looper;
import android.os.Process;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程管理工具
 */
public class ThreadUtil {
    /**
     * 默认的 线程池 对象
     */
    private static Executor mExecutor;
    /**
     * Created on first call to getSingleExecutor() and kept for the life of the process.
     */
    private static Executor mSingleExecutor;
    /**
     * 默认的线程池的池子大小
     */
    private static final int POOL_SIZE = 8;
    /**
     * 默认的线程池的线程的最大值
     */
    private static final int MAX_POOL_SIZE = 8;
    /**
     * 默认的线程池 中线程空闲时候的超时时间（秒）
     */
    private static final int KEEP_ALIVE_TIME = 10 * 60;


    public static boolean isMainLooper() {
        // True only when the calling thread's looper is the main looper; a thread with no looper
        // returns false.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * 执行异步任务
     */
    public static void executeRunnable(Runnable runnable) {
        Executor mExecutor = getExecutor();
        mExecutor.execute(runnable);
    }


    /**
     * Synchronized, so concurrent first calls build only one pool. Example: with one task running
     * and one queued, a third task runs on the calling thread.
     */
    public static synchronized Executor getSingleExecutor() {
        if (null == mSingleExecutor) {
            mSingleExecutor = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, new ArrayBlockingQueue<>(1),
                    new ThreadPoolExecutor.CallerRunsPolicy());
        }
        return mSingleExecutor;
    }

    public static Executor getExecutor() {
        if (null == mExecutor) { // SUPPRESS CHECKSTYLE
            ThreadFactory mThreadFactory = new PriorityThreadFactory("thread-pool", Process.THREAD_PRIORITY_DEFAULT);
            // The deque has no capacity limit, so the pool never grows past its eight core
            // threads. The caller-runs policy applies only when tasks are refused.
            BlockingQueue<Runnable> mQueue = new LinkedBlockingDeque<>();
            // Core and maximum size are both 8. Core threads are not allowed to time out here, so
            // the 10-minute keep-alive does not shrink the pool.
            mExecutor = new ThreadPoolExecutor(POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS, mQueue, mThreadFactory,
                    new ThreadPoolExecutor.CallerRunsPolicy());
        }
        return mExecutor;
    }

    static class PriorityThreadFactory implements ThreadFactory {
        private final int mPriority;
        private final AtomicInteger mNumber = new AtomicInteger(); // SUPPRESS CHECKSTYLE
        private final String mName;

        public PriorityThreadFactory(String name, int priority) {
            mName = name;
            mPriority = priority;
        }

        /**
         * Constructs a new {@code Thread} that runs with the configured priority.
         *
         * @param r a runnable to be executed by new thread instance
         * @return constructed thread
         */
        @Override
        public Thread newThread(Runnable r) {
            // Names run from thread-pool-0 upward; the atomic counter keeps names unique across
            // threads.
            return new Thread(r, mName + '-' + mNumber.getAndIncrement()) {
                @Override
                public void run() {
                    // Process.setThreadPriority changes the calling thread, so it must run inside
                    // run() on the new thread, not in newThread().
                    Process.setThreadPriority(mPriority);
                    super.run();
                }
            };
        }
    }

}
