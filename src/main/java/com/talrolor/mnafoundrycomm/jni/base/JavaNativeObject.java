/*
 * Holds the native pointer in nPtr and declares an abstract destroy; @Keep stops shrinking from
 * removing or renaming the field.
 */
package com.talrolor.mnafoundrycomm.jni.base;

import androidx.annotation.Keep;

/**
 * 每个继承此类的对象，都代表一个 C++ 端的对象，并会持有相应指针。
 */
public abstract class JavaNativeObject {
    private static final String TAG = "JavaNativeObject";
    @Keep
    protected long nPtr;
    public abstract void destroy();
}
