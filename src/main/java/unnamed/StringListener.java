/*
 * Callbacks for the start, interim and final string results of some task.
 */
package unnamed;

public interface StringListener {
    void onStart(String message);

    void onProgress(String tempResult);

    void onFinish(String finalResult);
}
