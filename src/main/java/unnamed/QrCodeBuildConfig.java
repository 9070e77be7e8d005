/*
 * Release build constants for the QR code library, with debug off.
 */
package unnamed;

public final class QrCodeBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.zallalia.android.lib.qrcode";
  public static final String BUILD_TYPE = "release";
}
