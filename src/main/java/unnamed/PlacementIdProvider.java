/*
 * Supplies a placement id string to the code that asks for it.
 */
package unnamed;

/**
 * PlacementId提供者接口
 */
public interface PlacementIdProvider {
    String getPlacementId();
}
