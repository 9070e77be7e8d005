/*
 * Compile-time constants for a non-debug release build, inlined wherever they are read.
 */
package unnamed;

public final class BuildConfigHttpDns {

   public static final boolean DEBUG = false;
   public static final String APPLICATION_ID = "com.mitator.xspeed.lib.httpdns";
   public static final String BUILD_TYPE = "release";
}
