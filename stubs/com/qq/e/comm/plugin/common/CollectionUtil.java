// Stand-in for the Tangram ad SDK's collection helper (com.qq.e.comm.plugin.common.CollectionUtil).
package com.qq.e.comm.plugin.common;

import java.util.Collection;

public class CollectionUtil {
    public static boolean isNotEmpty(Collection<?> c) {
        return c != null && !c.isEmpty();
    }
}
