/*
 * Listener for scratch progress as cleared versus total pixels, for completion, and for the end of
 * the completion animation.
 */
package unnamed;

public interface ScratchCallback {
    void onComplete();

    void onScratchUpdate(int clearedPixelCount, int totalPixelCount);
    void onCompleteAnimationEnd();
}
