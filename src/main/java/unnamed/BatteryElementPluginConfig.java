package unnamed;

/**
 * Settings of the "battery_element" plugin (off unless the configuration turns it on).
 */
public class BatteryElementPluginConfig extends PluginConfig {
    public BatteryElementPluginConfig() {
        super("battery_element", false, 10, 0.0F, 0);
    }
}
