/*
 * Groups the monitor category names as string constants, so they can be used as keys in place of
 * literals.
 */
package unnamed;

public interface MonitorCategory {
    String MEMORY = "memory";
    String RESOURCE = "resource";
    String LOOPER = "looper";
    String IO = "io";
    String METRIC = "metric";
    String BATTERY = "battery";
    String DEVICE = "device";
    String LAUNCH = "launch";
    String DB = "db";
}
