// Stands in for the renamed private framework's id sequence (com.zallalia.android.lib.utils.IdGenerator).
package com.zallalia.android.lib.utils;

import java.util.concurrent.atomic.AtomicInteger;

/** Hands out increasing ids starting at the given value; thread-safe, wraps back to the start after Integer.MAX_VALUE. */
public class IdGenerator {

    private final int start;
    private final AtomicInteger next;

    public IdGenerator(int start) {
        this.start = start;
        this.next = new AtomicInteger(start);
    }

    public int generate() {
        while (true) {
            int current = next.get();
            int following = current == Integer.MAX_VALUE ? start : current + 1;
            if (next.compareAndSet(current, following)) {
                return current;
            }
        }
    }
}
