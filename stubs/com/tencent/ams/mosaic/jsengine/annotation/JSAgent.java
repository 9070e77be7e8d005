// Stand-in for the Mosaic engine's marker of interfaces exposed to JS (com.tencent.ams.mosaic.jsengine.annotation.JSAgent).
package com.tencent.ams.mosaic.jsengine.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JSAgent {
}
