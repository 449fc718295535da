/*
 * Runs background work on one process-wide cached pool, which starts threads on demand and reuses
 * idle ones.
 */
package cn.com.talletia.android.http.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A shared pool for short background work.
 */
public final class ThreadUtil
{
    private static final AtomicInteger COUNT = new AtomicInteger();

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory()
    {
        @Override
        public Thread newThread(Runnable r)
        {
            Thread thread = new Thread(r, "async-" + COUNT.incrementAndGet());
            // Daemon threads, named "async-1", "async-2" and so on, do not keep the JVM alive once
            // only they remain.
            thread.setDaemon(true);
            return thread;
        }
    });

    private ThreadUtil()
    {
    }

    public static void runInAsync(Runnable runnable)
    {
        EXECUTOR.execute(runnable);
    }
}
