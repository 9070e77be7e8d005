// Stand-in helper of the backend stand-in: tells whether a call comes from test code (JUnit).
package backend;

import java.lang.reflect.Method;

/** True when some frame of the current stack is a JUnit test method or a class built into test-classes. */
final class TestCaller {

    private TestCaller() {
    }

    static boolean isCalledFromTest() {
        for (StackTraceElement frame : Thread.currentThread().getStackTrace()) {
            Class<?> type;
            try {
                type = Class.forName(frame.getClassName(), false, Thread.currentThread().getContextClassLoader());
            } catch (ClassNotFoundException | LinkageError e) {
                continue;
            }
            if (type.getProtectionDomain() != null && type.getProtectionDomain().getCodeSource() != null
                    && String.valueOf(type.getProtectionDomain().getCodeSource().getLocation()).contains("test-classes")) {
                return true;
            }
            for (Method m : type.getDeclaredMethods()) {
                if (!m.getName().equals(frame.getMethodName())) {
                    continue;
                }
                for (java.lang.annotation.Annotation a : m.getAnnotations()) {
                    String name = a.annotationType().getName();
                    if (name.equals("org.junit.Test") || name.equals("org.junit.jupiter.api.Test")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
