package unnamed;

/** The settings a device-info request is made with; the providers here read none of them. */
public class DeviceConfig {
}
