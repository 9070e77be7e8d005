// Stands in for the renamed private framework's bounded queue (com.zallalia.android.lib.utils.LimitedQueue).
package com.zallalia.android.lib.utils;

import java.util.concurrent.ConcurrentLinkedQueue;

/** A thread-safe queue that keeps only the newest limit elements: adding beyond it drops the oldest. */
public class LimitedQueue<E> extends ConcurrentLinkedQueue<E> {

    private final int limit;

    public LimitedQueue(int limit) {
        this.limit = limit;
    }

    @Override
    public boolean add(E e) {
        return offer(e);
    }

    @Override
    public boolean offer(E e) {
        boolean added = super.offer(e);
        while (size() > limit) {
            poll();
        }
        return added;
    }
}
