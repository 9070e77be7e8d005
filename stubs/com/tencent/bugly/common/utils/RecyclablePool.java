// Stand-in for Bugly Pro's object pool (com.tencent.bugly.common.utils.RecyclablePool).
package com.tencent.bugly.common.utils;

import java.util.ArrayDeque;

public class RecyclablePool {
    private final Class<? extends Recyclable> recyclableClass;
    private final int maxSize;
    private final ArrayDeque<Recyclable> free = new ArrayDeque<>();

    public RecyclablePool(Class<? extends Recyclable> recyclableClass, int maxSize) {
        this.recyclableClass = recyclableClass;
        this.maxSize = maxSize;
    }

    /** A free object from the pool, or a new one (null if the class cannot be made). */
    public synchronized Recyclable obtain() {
        Recyclable item = free.pollFirst();
        if (item != null) {
            return item;
        }
        try {
            return recyclableClass.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized void recycle(Recyclable item) {
        if (item == null || free.size() >= maxSize) {
            return;
        }
        item.reset();
        free.addLast(item);
    }

    public interface Recyclable {
        void reset();
    }
}
