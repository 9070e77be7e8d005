/*
 * Hands out one of two RecyclablePool instances of the same class and size. One pool serves calls
 * on the main thread, and the other is shared by all other threads, so main-thread callers never
 * draw from the worker pool. Each pool is created on its first request.
 */
package com.tencent.rmonitor.looper.meta;

import android.os.Looper;

import androidx.annotation.NonNull;

import com.tencent.bugly.common.utils.RecyclablePool;

import unnamed.ThreadLooperResolver;

class ThreadAwarePool {

    private final Class<? extends RecyclablePool.Recyclable> recyclableClass;
    private final int poolSize;

    private volatile RecyclablePool mainThreadPool = null;
    private volatile RecyclablePool workerPool = null;

    public ThreadAwarePool(Class<? extends RecyclablePool.Recyclable> clazz, int poolSize) {
        this.recyclableClass = clazz;
        this.poolSize = poolSize;
    }

    private RecyclablePool getMainThreadPool() {
        if (this.mainThreadPool == null) {
            this.mainThreadPool = new RecyclablePool(this.recyclableClass, this.poolSize);
        }
        return this.mainThreadPool;
    }

    private RecyclablePool getWorkerPool() {
        if (this.workerPool == null) {
            this.workerPool = new RecyclablePool(this.recyclableClass, this.poolSize);
        }
        return this.workerPool;
    }

    /**
     * The current thread counts as main when it is the main looper's thread, or when it is the
     * thread of the looper that ThreadLooperResolver returns for the main thread.
     */
    private boolean isOnMainThread() {
        Thread mainThread = Looper.getMainLooper().getThread();
        Thread currentThread = Thread.currentThread();

        if (currentThread == mainThread) {
            return true;
        }

        return ThreadLooperResolver.resolve(mainThread).getThread() == currentThread;
    }


    @NonNull
    public RecyclablePool getPool() {
        return isOnMainThread() ? getMainThreadPool() : getWorkerPool();
    }
}
