/*
 * Produces a primary and a fallback ApiResponse from a DeviceConfig.
 */
package unnamed;

public interface RoutePlanner extends ContextInjector {

    ApiResponse planPrimary(DeviceConfig config);

    ApiResponse planFallback(DeviceConfig config);
}
