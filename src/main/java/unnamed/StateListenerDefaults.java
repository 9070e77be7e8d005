package unnamed;

/** The default of StateNotifier.Listener.onProgress: a listener that only wants state changes ignores each reading. */
public final class StateListenerDefaults {
    private StateListenerDefaults() {
    }

    public static void onProgress(StateNotifier.Listener listener, float lux) {
    }
}
