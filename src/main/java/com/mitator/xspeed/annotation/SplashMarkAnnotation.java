package com.mitator.xspeed.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a page that may open before the privacy agreement is accepted (the splash page); every
 * other page is sent to the splash page until then. Read at run time.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SplashMarkAnnotation {
}
