package com.talletia.softda.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background threads of the softda modules: a shared pool, and single threads that keep the order
 * of their tasks (one general, one each for the local and the remote side of a conference).
 */
public class ThreadUtil
{
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final ExecutorService SINGLE = Executors.newSingleThreadExecutor();
    private static final ExecutorService CONF_LOCAL = Executors.newSingleThreadExecutor();
    private static final ExecutorService CONF_REMOTE = Executors.newSingleThreadExecutor();

    public static void execute(Runnable task)
    {
        POOL.execute(task);
    }

    public static void executeSingle(Runnable task)
    {
        SINGLE.execute(task);
    }

    public static void executeConfLocalSingle(Runnable task)
    {
        CONF_LOCAL.execute(task);
    }

    public static void executeConfRemoteSingle(Runnable task)
    {
        CONF_REMOTE.execute(task);
    }
}
