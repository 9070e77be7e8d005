/*
 * Listener adapter bound to one ImageAnalysisController. State changes go to the controller's
 * static notifyChange with the flag and value, while progress goes to the shared
 * StateListenerDefaults helper with this adapter.
 */
package unnamed;

public final class StateChangeAdapter implements StateNotifier.Listener {
    public final ImageAnalysisController owner;

    public StateChangeAdapter(ImageAnalysisController owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(float f) {
        StateListenerDefaults.onProgress(this, f);
    }

    @Override
    public final void onStateChanged(boolean z, float f) {
        ImageAnalysisController.notifyChange(this.owner, z, f);
    }
}
