/*
 * Supplies an SDK version string and a parameter string for a given ad request.
 */
package unnamed;

public interface SdkInfoProvider {

    String getSdkVersion();

    String getParam(AdRequest adRequest);
}
