/*
 * BaseInfo extension with a date string, a placement id and a hot-launch flag.
 */
package unnamed;

public interface AdLaunchInfo extends BaseInfo {
    String getDate();

    String getPlacementId();

    boolean isHotLaunch();
}
