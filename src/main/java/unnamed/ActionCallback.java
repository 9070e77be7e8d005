/*
 * Callback with three hooks a caller fires to retry, confirm or cancel.
 */
package unnamed;

public interface ActionCallback {

    void onRetry();

    void onConfirm();

    void onCancel();
}
