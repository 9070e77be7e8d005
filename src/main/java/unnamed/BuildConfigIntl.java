/*
 * Release-build constants with DEBUG false, copied into each reader at compile time.
 */
package unnamed;

public final class BuildConfigIntl {

   public static final boolean DEBUG = false;
   public static final String APPLICATION_ID = "com.mitator.xspeed.base.intlmedia";
   public static final String BUILD_TYPE = "release";
}
