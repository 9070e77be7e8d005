/*
 * Extends Timer with one accessor returning a Task2 configuration object.
 */
package unnamed;

public interface ConfigProvider extends Timer {
    Task2 getConfig();
}
