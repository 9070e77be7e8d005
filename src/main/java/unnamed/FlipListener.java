/*
 * Callback set for a flip's lifecycle: initialization, start, angle changes, errors and
 * completion.
 */
package unnamed;

public interface FlipListener {
    void onDegreeChanged(int i, int i2);

    void onError(int i, String str);

    void onFlipFinish(boolean z);

    void onFlipStart();

    void onInit(int i);
}
