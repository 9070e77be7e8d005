/*
 * Compile-time constants for a release, non-debug build of this application ID.
 */
package unnamed;

public final class BuildConfigAppList {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mitator.xspeed.base.applist";
  public static final String BUILD_TYPE = "release";
}
