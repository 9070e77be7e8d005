// Stand-in for the Tangram ad SDK's weak-reference helper (com.qq.e.comm.plugin.m.ay, obfuscated name).
package com.qq.e.comm.plugin.m;

import java.lang.ref.WeakReference;

public class ay {
    /** True when the reference still holds its object. */
    public static boolean a(WeakReference<?> ref) {
        return ref != null && ref.get() != null;
    }

    /** The referenced object, or null. */
    public static <T> T b(WeakReference<T> ref) {
        return ref == null ? null : ref.get();
    }
}
