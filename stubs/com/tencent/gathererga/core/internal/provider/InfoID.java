// Stand-in for the device-info gatherer SDK's method tag (com.tencent.gathererga.core.internal.provider.InfoID).
package com.tencent.gathererga.core.internal.provider;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface InfoID {
    int id();
}
