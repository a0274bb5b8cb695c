/*
 * Lazily builds three scheduled executors and wraps each task it submits in SafeRunnable. The main
 * pool has two core threads and the msg pool one; their idle core threads end after 60 and 30
 * seconds. The single pool runs tasks one at a time, in order. Each getter uses double-checked
 * locking on the class over a volatile field, so one executor of each kind is created. Submission
 * failures, such as rejection, are logged under Executors and swallowed, with null returned where
 * a future is expected.
 */
package com.umeng.message.proguard;

import com.umeng.message.common.UPLog;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ThreadPoolManager {
    public static volatile ScheduledThreadPoolExecutor mainPool;
    public static volatile ScheduledThreadPoolExecutor msgPool;
    public static volatile ScheduledExecutorService singlePool;

    public static ScheduledThreadPoolExecutor getMainPool() {
        if (mainPool == null) {
            synchronized (ThreadPoolManager.class) {
                if (mainPool == null) {
                    ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(2, new NamedThreadFactory("pool"));
                    mainPool = scheduledThreadPoolExecutor;
                    scheduledThreadPoolExecutor.setKeepAliveTime(60L, TimeUnit.SECONDS);
                    // allowCoreThreadTimeOut requires a keep-alive above zero, which is why
                    // setKeepAliveTime runs first. With both set, an idle pool can shrink to no
                    // threads.
                    mainPool.allowCoreThreadTimeOut(true);
                }
            }
        }
        return mainPool;
    }

    public static ScheduledThreadPoolExecutor getMsgPool() {
        if (msgPool == null) {
            synchronized (ThreadPoolManager.class) {
                if (msgPool == null) {
                    ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(1, new NamedThreadFactory("msg"));
                    msgPool = scheduledThreadPoolExecutor;
                    scheduledThreadPoolExecutor.setKeepAliveTime(30L, TimeUnit.SECONDS);
                    msgPool.allowCoreThreadTimeOut(true);
                }
            }
        }
        return msgPool;
    }

    public static ScheduledExecutorService getSinglePool() {
        if (singlePool == null) {
            synchronized (ThreadPoolManager.class) {
                if (singlePool == null) {
                    // The single-thread executor keeps its thread; no keep-alive or core timeout
                    // is set for it.
                    singlePool = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("single"));
                }
            }
        }
        return singlePool;
    }

    /**
     * Fire and forget: the caller gets no handle and sees no error.
     */
    public static void execute2(Runnable runnable) {
        try {
            getMainPool().execute(new SafeRunnable(runnable));
        } catch (Throwable th) {
            UPLog.e("Executors", th);
        }
    }

    /**
     * Returns null when submission fails, so callers must check before using the future.
     */
    public static Future submitOnSingle(Runnable runnable) {
        try {
            return getSinglePool().submit(new SafeRunnable(runnable));
        } catch (Throwable th) {
            UPLog.e("Executors", th);
            return null;
        }
    }

    public static void schedule2(Runnable runnable, long j, TimeUnit timeUnit) {
        try {
            getMainPool().schedule(new SafeRunnable(runnable), j, timeUnit);
        } catch (Throwable th) {
            UPLog.e("Executors", th);
        }
    }

    /**
     * Returns null on failure, like submitOnSingle; the delay j is in timeUnit units.
     */
    public static ScheduledFuture scheduleOnSingle(Runnable runnable, long j, TimeUnit timeUnit) {
        try {
            return getSinglePool().schedule(new SafeRunnable(runnable), j, timeUnit);
        } catch (Throwable th) {
            UPLog.e("Executors", th);
            return null;
        }
    }
}
