/*
 * A context-injected source with primary and secondary loads per device config.
 */
package unnamed;

public interface SourceProvider extends ContextInjector {
    ApiResponse loadPrimary(DeviceConfig deviceConfig);

    ApiResponse loadSecondary(DeviceConfig deviceConfig);
}
