/*
 * Extends BaseParams with a placement id, an app id and a hot-launch flag.
 */
package unnamed;

public interface LaunchParams extends BaseParams {
    String getPlacementId();
    boolean isHotLaunch();
    String getAppId();
}
