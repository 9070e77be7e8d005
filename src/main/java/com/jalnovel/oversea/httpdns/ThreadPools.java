/*
 * Shares one executor that creates threads on demand and lets idle ones end.
 */
package com.jalnovel.oversea.httpdns;

import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the local and HTTP DNS queries of every resolve task; idle threads end after 60 s.
 */
final class ThreadPools {

    private static final AtomicInteger COUNT = new AtomicInteger();

    /**
     * There are no core threads and the queue is a SynchronousQueue. Each task therefore goes to
     * an idle thread or a new one and is never queued, so the number of threads has no practical
     * bound.
     */
    static final Executor executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>(), new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            // Threads are named HttpDns-1, HttpDns-2 and so on from a counter shared by the pool.
            // They are daemons, so they do not keep the JVM alive.
            Thread t = new Thread(r, "HttpDns-" + COUNT.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    private ThreadPools() {
    }
}
