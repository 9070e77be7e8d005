/*
 * Notified with the string key and value on each put or removal.
 */
package unnamed;

public interface KeyValueCallback {
    void onPut(String key, String value);

    void onRemove(String key, String value);
}
