// Stands in for the renamed private framework's router annotation (com.zallalia.android.lib.router.annotation.APPMain).
package com.zallalia.android.lib.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks the app's main page: the one back leads to and that leaving the app starts from. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface APPMain {
}
