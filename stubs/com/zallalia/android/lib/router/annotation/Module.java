// Stands in for the renamed private framework's router annotation (com.zallalia.android.lib.router.annotation.Module).
package com.zallalia.android.lib.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Names the route host of a page: the page answers {@code <scheme>://<value>}. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Module {
    String value();
}
