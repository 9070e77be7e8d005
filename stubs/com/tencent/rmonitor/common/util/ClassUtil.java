// Stand-in for RMonitor's class helper (com.tencent.rmonitor.common.util.ClassUtil).
package com.tencent.rmonitor.common.util;

public class ClassUtil {
    /** The object's class name, with "[index]" appended when an index is given. */
    public static String getClassName(Object obj, Integer index) {
        if (obj == null) {
            return "null";
        }
        String name = obj.getClass().getName();
        return index == null ? name : name + "[" + index + "]";
    }

    /** True when the object's class, a superclass or an interface of it has the given name. */
    public static boolean objectIsInstanceClass(Object obj, String className) {
        if (obj == null || className == null) {
            return false;
        }
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            if (className.equals(c.getName()) || implementsNamed(c, className)) {
                return true;
            }
        }
        return false;
    }

    private static boolean implementsNamed(Class<?> c, String className) {
        for (Class<?> i : c.getInterfaces()) {
            if (className.equals(i.getName()) || implementsNamed(i, className)) {
                return true;
            }
        }
        return false;
    }
}
