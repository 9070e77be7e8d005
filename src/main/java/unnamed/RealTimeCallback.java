/*
 * Marker type extending BaseCallback without adding any methods.
 */
package unnamed;

public interface RealTimeCallback extends BaseCallback {

}
